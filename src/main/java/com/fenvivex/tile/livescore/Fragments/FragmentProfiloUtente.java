/*
 * Shows the user's betting-game profile. With no username and password stored in the "USERPROFILE"
 * preferences, it shows a registration form instead. onCreateView inflates the layout and binds a
 * ProfiloUtenteViewModel, taken from newInstance or else from the hosting BetImpostazioni
 * activity. It registers aggiornaUI as the view model's update callback, so statistics downloaded
 * by scaricaStatistiche are drawn when the view model calls back. caricaProfilo switches from the
 * registration panel to the profile panel, then either starts that download or redraws data
 * already held. A successful registration stores the credentials and goes down the same
 * caricaProfilo path. Every widget lookup goes through the inflated view and ctx, so onCreateView
 * must have run before aggiornaUI, registrati or caricaProfilo.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.fenvivex.tile.livescore.BetImpostazioni;
import com.fenvivex.tile.livescore.Live;
import com.fenvivex.tile.livescore.NestedListView;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterScommesseMiglioriUtente;
import com.fenvivex.tile.livescore.model.BestBet;
import com.fenvivex.tile.livescore.model.GraficoPercentualeVittoriaModel;
import com.fenvivex.tile.livescore.model.GraficoVintoPersoModel;
import com.fenvivex.tile.livescore.model.ScommessaUtente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

import utility.App;
import utility.Cultura;
import utility.GenericHelper;
import utility.ImageStorage;
import utility.InternetConnection;
import utility.NavigaHelper;
import utility.Risorse;
import utility.Server;
import utility.SettingHepler;

import viewmodel.ProfiloUtenteViewModel;

public class FragmentProfiloUtente extends Fragment {

	/**
	 * Root of the inflated layout; every findViewById in the class searches under it, and it stays
	 * null until onCreateView runs.
	 */
	private View view = null;
	private Context ctx = null;
	/**
	 * Kept from onCreateView so onActivityResult can pass it to GenericHelper.mostraToast.
	 */
	private LayoutInflater inflater;
	/**
	 * Set to true by setUserVisibleHint when the page is shown, so onCreateView can call
	 * caricaVista if the page became visible before its view existed.
	 */
	private boolean _isVisibleToUser;
	private boolean _vistaCaricata;

	/**
	 * Source of all displayed data: utente with its counters and bets, plus the GraficoPV and
	 * GraficoVintoPerso chart lists.
	 */
	private ProfiloUtenteViewModel profiloVm;

	/**
	 * The view model is stored in a field rather than in the arguments Bundle, so a fragment
	 * rebuilt through the no-argument constructor starts with it null.
	 */
	public static FragmentProfiloUtente newInstance(ProfiloUtenteViewModel p) {
		FragmentProfiloUtente f = new FragmentProfiloUtente();
		f.profiloVm = p;
		return f;
	}

	/**
	 * Copies every profile value into its widget and wires the click listeners. Colours are
	 * rendered as HTML by masking off the alpha byte and printing six hex digits: 0xFF00FF00 &
	 * 0xFFFFFF gives 0x00FF00, formatted as "#00FF00". Each trend string (Andamento) is placed
	 * before its value, in a coloured or small font.
	 */
	public void aggiornaUI(){
		((TextView) view.findViewById(R.id.salutoHtml)).setText(ctx.getString(R.string.user_profile_saluto) + " " + profiloVm.utente.username + ",");
		((TextView) view.findViewById(R.id.posizioneHtml)).setText(Html.fromHtml("<big><font color=\"" + String.format("#%06X", (0xFFFFFF & profiloVm.utente.posizioneColore)) + "\">" + profiloVm.utente.posizioneAndamento + "</font>"
				+ "</big><big>"
				+ profiloVm.utente.posizione
				+ "</big><sup>°</sup>"));
		((TextView) view.findViewById(R.id.puntiHtml)).setText(Html.fromHtml("<big><font color=\"" + String.format("#%06X", (0xFFFFFF & profiloVm.utente.puntiColore)) + "\">" + profiloVm.utente.puntiAndamento + "</font>"
				+ "</big><big>"
				+ profiloVm.utente.punti
				+ "</big><small>pt</small>"));

		((TextView) view.findViewById(R.id.puntiGuadagnatiHtml)).setText(Html.fromHtml("<big># " + ctx.getString(R.string.user_stat_earned_points) + "</big>"));
		((TextView) view.findViewById(R.id.puntiPersiHtml)).setText(Html.fromHtml("<big># " + ctx.getString(R.string.user_stat_lost_points) + "</big>"));
		
		((TextView) view.findViewById(R.id.puntiGuadagnatiValoreHtml)).setText(Html.fromHtml("<small>" + profiloVm.utente.totalEarnedAndamento + "</small><big>" + profiloVm.utente.totalEarned + "</big>"));
		((TextView) view.findViewById(R.id.puntiPersiValoreHtml)).setText(Html.fromHtml("<small>" + profiloVm.utente.totalLostAndamento + "</small><big>" + profiloVm.utente.totalLost + "</big>"));


		((TextView) view.findViewById(R.id.scommesseVinteHtml)).setText(Html.fromHtml("<big># " + ctx.getString(R.string.user_stat_won) + "</big>"));
		((TextView) view.findViewById(R.id.scommessePerseHtml)).setText(Html.fromHtml("<big># " + ctx.getString(R.string.user_stat_lost) + "</big>"));

		((TextView) view.findViewById(R.id.scommesseVinteValoreHtml)).setText(Html.fromHtml("<small>" + profiloVm.utente.vinteAndamento + "</small><big>" + profiloVm.utente.vinte + "</big>"));
		((TextView) view.findViewById(R.id.scommessePerseValoreHtml)).setText(Html.fromHtml("<small>" + profiloVm.utente.perseAndamento +"</small><big>" + profiloVm.utente.perse + "</big>"));

		//grafico percentuale vittoria
		if(profiloVm.GraficoPV.size()>0){
			// The pie chart is set up only when the win-percentage list has entries; otherwise it
			// is left untouched.
			PieGraph pg = (PieGraph) view.findViewById(R.id.chart);
			pg.setInnerCircleRatio(110);
			pg.setPadding(5);
			// Slices are added only when there are exactly two entries. Category "1" becomes the
			// green slice and any other category the red one, each sized by its percentuale.
			if(profiloVm.GraficoPV.size()==2){

				for (GraficoPercentualeVittoriaModel item : profiloVm.GraficoPV) {
				    PieSlice slice = new PieSlice();

				    if(item.idCategoria.equals("1")){
				    	slice.setColor(Color.GREEN);
					    slice.setValue((float)item.percentuale);
					    pg.addSlice(slice);
				    }else{
					    slice.setColor(Color.RED);
					    slice.setValue((float)item.percentuale);
					    pg.addSlice(slice);
				    }					    
				}
			}
		}
		//grafico vinto perso nel tempo
		if(profiloVm.GraficoVintoPerso.size()>0)
		{
			// One bar per history entry, its height taken from vdl. The bar is green when esito is
			// exactly "vinto" and red for any other value.
			ArrayList<Bar> points = new ArrayList<Bar>();
			Bar d;
			for (GraficoVintoPersoModel item : profiloVm.GraficoVintoPerso) {
				d = new Bar();
				if(item.esito.equals("vinto")){
					d.setColor(Color.GREEN);
					d.setValue((float)item.vdl);
				}else{
					d.setColor(Color.RED);
					d.setValue((float)item.vdl);
				}
			
			    points.add(d);
			}
			// The freshly built list is handed to the bar graph in one call, after all bars are
			// created.
			BarGraph g = (BarGraph) view.findViewById(R.id.GraficoVintoPerso);
			g.setBars(points);
		}
		//migliore scommessa
		if(profiloVm.utente.migliorScommessa!=null){
			// The best and worst bet panels reuse the same child ids, so each lookup is scoped to
			// its own container view (sm) to reach the right copy.
			View sm = view.findViewById(R.id.scommessaMiglioreView);
			ScommessaUtente scommessa = profiloVm.utente.migliorScommessa;
			((LinearLayout)sm.findViewById(R.id.linea1)).setBackgroundColor(scommessa.coloreEsitoScommessa);
			((LinearLayout)sm.findViewById(R.id.linea2)).setBackgroundColor(scommessa.coloreEsitoScommessa);
			// The logo is located by the team name plus ".png"; for example, team "X" loads
			// "X.png".
			ImageStorage.setImageViewLogoSquadra(
					scommessa.team1 + ".png",
					(ImageView) sm.findViewById(R.id.immagine1),
					ctx);
			ImageStorage.setImageViewLogoSquadra(
					scommessa.team2 + ".png",
					(ImageView) sm.findViewById(R.id.immagine2),
					ctx);
			((TextView)sm.findViewById(R.id.scoreCalendario)).setText(scommessa.score1);
			((TextView)sm.findViewById(R.id.team1Calendario)).setText(scommessa.team1);
			((TextView)sm.findViewById(R.id.team2Calendario)).setText(scommessa.team2);
			((TextView)sm.findViewById(R.id.nomeScommessaHtml)).setText(Html.fromHtml(
					scommessa.nomeScommessa + ": <font color=\""+
							String.format("#%06X", (0xFFFFFF & scommessa.coloreEsitoScommessa)) +"\">" + scommessa.scelta));
			((TextView)sm.findViewById(R.id.quota)).setText(scommessa.quota);
			((TextView)sm.findViewById(R.id.per)).setText(scommessa.per);
			((TextView)sm.findViewById(R.id.puntata)).setText(scommessa.puntata);
			((TextView)sm.findViewById(R.id.uguale)).setText(scommessa.uguale);
			((TextView)sm.findViewById(R.id.vincita)).setText(scommessa.vincita);
			((TextView)sm.findViewById(R.id.stringaEarnedLost)).setText(scommessa.stringaEarnedLost);
			((TextView)sm.findViewById(R.id.andamentoNetto)).setText(scommessa.andamentoNetto);
			((TextView)sm.findViewById(R.id.andamentoNetto)).setTextColor(scommessa.coloreEsitoScommessa);
			((TextView)sm.findViewById(R.id.vincitaNetta)).setText(scommessa.vincitaNetta);
			((TextView)sm.findViewById(R.id.vincitaNetta)).setTextColor(scommessa.coloreEsitoScommessa);

		}

		//pessima scommessa
		if(profiloVm.utente.peggiorScommessa!=null){
			// Same filling as the best-bet block, but for peggiorScommessa inside
			// scommessaPeggioreView.
			View sm = view.findViewById(R.id.scommessaPeggioreView);
			ScommessaUtente scommessa = profiloVm.utente.peggiorScommessa;
			((LinearLayout)sm.findViewById(R.id.linea1)).setBackgroundColor(scommessa.coloreEsitoScommessa);
			((LinearLayout)sm.findViewById(R.id.linea2)).setBackgroundColor(scommessa.coloreEsitoScommessa);
			ImageStorage.setImageViewLogoSquadra(
					scommessa.team1 + ".png",
					(ImageView) sm.findViewById(R.id.immagine1),
					ctx);
			ImageStorage.setImageViewLogoSquadra(
					scommessa.team2 + ".png",
					(ImageView) sm.findViewById(R.id.immagine2),
					ctx);
			((TextView)sm.findViewById(R.id.scoreCalendario)).setText(scommessa.score1);
			((TextView)sm.findViewById(R.id.team1Calendario)).setText(scommessa.team1);
			((TextView)sm.findViewById(R.id.team2Calendario)).setText(scommessa.team2);
			((TextView)sm.findViewById(R.id.nomeScommessaHtml)).setText(Html.fromHtml(
					scommessa.nomeScommessa + ": <font color=\""+
							String.format("#%06X", (0xFFFFFF & scommessa.coloreEsitoScommessa)) +"\">" + scommessa.scelta));
			((TextView)sm.findViewById(R.id.quota)).setText(scommessa.quota);
			((TextView)sm.findViewById(R.id.per)).setText(scommessa.per);
			((TextView)sm.findViewById(R.id.puntata)).setText(scommessa.puntata);
			((TextView)sm.findViewById(R.id.uguale)).setText(scommessa.uguale);
			((TextView)sm.findViewById(R.id.vincita)).setText(scommessa.vincita);
			((TextView)sm.findViewById(R.id.stringaEarnedLost)).setText(scommessa.stringaEarnedLost);
			((TextView)sm.findViewById(R.id.andamentoNetto)).setText(scommessa.andamentoNetto);
			((TextView)sm.findViewById(R.id.andamentoNetto)).setTextColor(scommessa.coloreEsitoScommessa);
			((TextView)sm.findViewById(R.id.vincitaNetta)).setText(scommessa.vincitaNetta);
			((TextView)sm.findViewById(R.id.vincitaNetta)).setTextColor(scommessa.coloreEsitoScommessa);

		}

		//migliori scommesse(array)
		NestedListView listView = (NestedListView) view.findViewById(R.id.scommesseMiglioriListView);
		// A new adapter over utente.BestBet is built on every call, so a redraw replaces the list
		// contents rather than appending to them.
		ArrayAdapterScommesseMiglioriUtente aAdpt = new ArrayAdapterScommesseMiglioriUtente(profiloVm.utente.BestBet, ctx.getApplicationContext());
		listView.setAdapter(aAdpt);
		// Tapping a row opens the Live screen for the underlying match. Rows whose best is null do
		// nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	BestBet partita = (BestBet) parent.getAdapter().getItem(position);
            	if(partita.best!=null)
            	{
	        		Map<String, String> parametri = new HashMap<String, String>();
					// The match's campionato value is passed through App.getCampionatiReverse
					// before it is sent to Live.
					parametri.put("campionato", App.getCampionatiReverse(partita.best.campionato));
					parametri.put("idpartita", partita.best.id);
					parametri.put("team1", partita.best.team1);
					parametri.put("team2", partita.best.team2);
					NavigaHelper.naviga(ctx, Live.class, parametri);
            	}
            }});

		// These listeners test the bet for null at click time, so tapping an empty best or worst
		// panel does nothing.
		LinearLayout ly2 = (LinearLayout) view.findViewById(R.id.migliorScommessaLY);
		ly2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(profiloVm.utente.migliorScommessa!=null)
				{
					Map<String, String> parametri = new HashMap<String, String>();
					parametri.put("campionato", App.getCampionatiReverse(profiloVm.utente.migliorScommessa.campionato));
					parametri.put("idpartita", profiloVm.utente.migliorScommessa.id);
					parametri.put("team1", profiloVm.utente.migliorScommessa.team1);
					parametri.put("team2", profiloVm.utente.migliorScommessa.team2);
					NavigaHelper.naviga(ctx, Live.class, parametri);
				}
			}
		});
		
		LinearLayout ly3 = (LinearLayout) view.findViewById(R.id.peggiorScommessaLY);
		ly3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(profiloVm.utente.peggiorScommessa!=null)
				{
					Map<String, String> parametri = new HashMap<String, String>();
					parametri.put("campionato", App.getCampionatiReverse(profiloVm.utente.peggiorScommessa.campionato));
					parametri.put("idpartita", profiloVm.utente.peggiorScommessa.id);
					parametri.put("team1", profiloVm.utente.peggiorScommessa.team1);
					parametri.put("team2", profiloVm.utente.peggiorScommessa.team2);
					NavigaHelper.naviga(ctx, Live.class, parametri);
				}
			}
		});
	}

	/**
	 * The system needs a public no-argument constructor to recreate the fragment; such instances
	 * get their view model in onCreateView.
	 */
	public FragmentProfiloUtente() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = this.getActivity();
		// Inflated without a parent because the fragment manager attaches the returned view
		// itself.
		view = inflater.inflate(R.layout.profilo_utente_layout, null);
		this.inflater = inflater;

		// una pagina ricreata dal sistema senza newInstance usa il view model della sua activity
		if (profiloVm == null) {
			profiloVm = ((BetImpostazioni) getActivity()).profiloVm;
		}
		// The callback routes to aggiornaUI, which fills this fragment's current view when the
		// view model finishes loading.
		profiloVm.setOnResultsListener(new ProfiloUtenteViewModel.UpdateUIProfilo() {
			@Override
			public void Update() {
				aggiornaUI();
			}

		});

		
		// Both stored credentials must be present to show the profile; if either is missing, the
		// registration panel is made visible instead.
		if (SettingHepler.getPreferencesData("USERPROFILE", "bet-username", this.getActivity()) != null && SettingHepler.getPreferencesData("USERPROFILE", "bet-password", this.getActivity()) != null) {
			caricaProfilo();
		} else {
			LinearLayout ly = (LinearLayout) view.findViewById(R.id.modeRegistration);
			if (ly.getVisibility() == View.GONE) {
				ly.setVisibility(View.VISIBLE);
			}
		}
		
		// Covers the order where setUserVisibleHint arrived before the view was created.
		if(_isVisibleToUser && !_vistaCaricata){
		    caricaVista();
		}
		
		Button button_Registra = (Button) view.findViewById(R.id.button_Button_Registra);
		button_Registra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Button_Registra();
			}
		});
		
		// Toggles the best-bets list between GONE and VISIBLE and swaps the button label to match
		// the new state.
		Button button_nascondiDettaglio = (Button) view.findViewById(R.id.bottoneNascondiMostraDettaglio);
		button_nascondiDettaglio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NestedListView listView = (NestedListView) view.findViewById(R.id.scommesseMiglioriListView);
				if(listView.getVisibility()==View.GONE){
					listView.setVisibility(View.VISIBLE);
					((Button) v).setText(ctx.getString(R.string.user_stat_stat_details_nascondi));
				}
				else{
					listView.setVisibility(View.GONE);
					((Button) v).setText(ctx.getString(R.string.user_stat_stat_details));
				}
			}
		});
		
		return view;
	 
	}
	public void caricaVista(){
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	/**
	 * Called when the page's visibility changes. If the view does not exist yet, only the flag is
	 * recorded and onCreateView finishes the work.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    if(isVisibleToUser && !_vistaCaricata)
	    {
	    	_isVisibleToUser=true;
	    	if(view!=null){
	    		caricaVista();
	    	}
	    }
	}
	
	/**
	 * Two-step button: the first press hides the game description and reveals the input fields,
	 * and a later press submits the registration.
	 */
	public void Button_Registra() {
		TextView tv = (TextView) view.findViewById(R.id.descrizioneGioco);
		if(tv.getVisibility()==View.VISIBLE){
			tv.setVisibility(View.GONE);
			LinearLayout ly = (LinearLayout) view.findViewById(R.id.campi);
			ly.setVisibility(View.VISIBLE);
		}
		else{
			registrati();
		}
	}

	/**
	 * Validates the form, posts it and handles the reply. A missing connection or mismatched
	 * passwords stop it before any request is made.
	 */
	private void registrati() {
        try {
			if (InternetConnection.internetBool(this.getActivity())) {
					EditText tbPassword = (EditText) view.findViewById(R.id.tbPassword);
					EditText tbRipertiPassword = (EditText) view.findViewById(R.id.tbRipertiPassword);
					
					// Only checks that the two password fields match. While the request runs, all
					// four fields are disabled so their values cannot change before they are read
					// again on success.
					if(tbPassword.getText().toString().equals(tbRipertiPassword.getText().toString())){
						( (EditText) view.findViewById(R.id.tbUsername) ).setEnabled(false);
						( (EditText) view.findViewById(R.id.tbEmail) ).setEnabled(false);
						( (EditText) view.findViewById(R.id.tbPassword) ).setEnabled(false);
						( (EditText) view.findViewById(R.id.tbRipertiPassword) ).setEnabled(false);
						
						// Form fields sent: action "register", login, email, password and the
						// two-letter language code from Cultura.
						List<NameValuePair> post = new ArrayList<NameValuePair>();
						post.add(new BasicNameValuePair("action", "register"));
						post.add( new BasicNameValuePair("user_login", ((EditText) view.findViewById(R.id.tbUsername)).getText().toString()) );
						post.add( new BasicNameValuePair("user_email", ((EditText) view.findViewById(R.id.tbEmail)).getText().toString()) );
						post.add( new BasicNameValuePair("user_password", tbPassword.getText().toString()) );
						post.add( new BasicNameValuePair("lingua", Cultura.getCulturaLunghezza2()) );
	
						// The reply arrives in taskResult as an XML Document. A root attribute
						// error-code equal to "ok" means the registration succeeded.
						Server.BasicPostDataToServerTask bk = new Server().basicPostDataToServerTask(post, "https://livescore.example/app/liveScore/BetCms/wp-customRegistration.php");
						bk.setOnResultsListener(new Server.TaskCompleteDelegate() {
							@Override
							public void taskResult(Document risultato) {
								if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {
	
									// Old credentials are removed before the new ones are saved.
									// Email is written only when non-empty, so an empty field
									// leaves no stored email.
									SettingHepler.deleteFromPreferences("USERPROFILE","bet-username", getActivity());
									SettingHepler.deleteFromPreferences("USERPROFILE","bet-password", getActivity());
									SettingHepler.deleteFromPreferences("USERPROFILE","bet-email", getActivity());
										
									SettingHepler.saveToPreferences("USERPROFILE", "bet-username", ((EditText) view.findViewById(R.id.tbUsername)).getText().toString(), getActivity() );
									SettingHepler.saveToPreferences("USERPROFILE", "bet-password", ((EditText) view.findViewById(R.id.tbPassword)).getText().toString(), getActivity() );
									if (!((EditText) view.findViewById(R.id.tbEmail)).getText().toString().equals("")){
									SettingHepler.saveToPreferences("USERPROFILE", "bet-email", ((EditText) view.findViewById(R.id.tbEmail)).getText().toString(), getActivity() );
									}
	
									LinearLayout ly = (LinearLayout) view.findViewById(R.id.modeRegistration);
									if (ly.getVisibility() == View.VISIBLE) {
										ly.setVisibility(View.GONE);
									}

									Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.reg_ok), Toast.LENGTH_LONG).show();
									// Moves straight to the profile view; caricaProfilo also hides
									// the registration panel and starts loading statistics.
									aggiornaProfilo();
									caricaProfilo();
								} else {
									( (EditText) view.findViewById(R.id.tbUsername) ).setEnabled(true);
									( (EditText) view.findViewById(R.id.tbEmail) ).setEnabled(true);
									( (EditText) view.findViewById(R.id.tbPassword) ).setEnabled(true);
									( (EditText) view.findViewById(R.id.tbRipertiPassword) ).setEnabled(true);
									// On failure the fields are unlocked again. A null document
									// shows the generic retry text; otherwise the error-code is
									// looked up through Risorse, with a fixed English message if
									// that lookup throws.
									if(risultato == null){
										mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
									}else{
										try{
											mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity()));
										}catch(Exception e){
											mostraMessaggio("Unknown error during registration");
										}
									}
								}
							}
						});
					}else{
						mostraMessaggio(getActivity().getApplication().getString(R.string.reg_pass_mismatch));
					}
				} else {
					mostraMessaggio(getActivity().getApplication().getString(R.string.avvisoCOnnseeionedati));
				}
	    } catch (Exception ex) {
	    	ex.getStackTrace();
	    	// Any exception while reading the fields or starting the request falls back to the
	    	// generic retry message.
	    	mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
		}
	}

	/**
	 * Makes the profile panel visible; exceptions are caught so a missing view does not stop the
	 * caller.
	 */
	private void aggiornaProfilo() {
		 try {
			LinearLayout ly = (LinearLayout) view.findViewById(R.id.modeProfile);
			if (ly.getVisibility() == View.GONE) {
				ly.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.getStackTrace();
		}
	}

	/**
	 * Switches from registration to profile mode. An empty BestBet list is treated as "not loaded
	 * yet" and triggers scaricaStatistiche, whose callback later runs aggiornaUI. With one or more
	 * entries the held data is drawn at once, so a profile with zero best bets is downloaded again
	 * each time.
	 */
	private void caricaProfilo() {
		LinearLayout ly = (LinearLayout) view.findViewById(R.id.modeRegistration);
		if (ly.getVisibility() == View.VISIBLE) {
			ly.setVisibility(View.GONE);
		}
		LinearLayout ly2 = (LinearLayout) view.findViewById(R.id.modeProfile);
		if (ly2.getVisibility() == View.GONE) {
			ly2.setVisibility(View.VISIBLE);
		}
		aggiornaProfilo();
		if(profiloVm.utente.BestBet.size()==0){
			profiloVm.scaricaStatistiche();
		}else{
			aggiornaUI(); // view ricreata, statistiche gia caricate
		}
	}

	/**
	 * A simple dialog whose OK button has no listener, so pressing it only closes the dialog.
	 */
	private void mostraMessaggio(String msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setNeutralButton("OK", null);
		alertbox.setMessage(msg);
		alertbox.show();
	}

	/**
	 * Handles results from child activities that return a "toast" extra naming the outcome. For
	 * "logged_ok" the profile is reloaded only if the credentials are now stored; the password and
	 * email change outcomes only show a confirmation toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle b = data.getExtras();
				if (b.getString("toast").equals("logged_ok")) {
					if (SettingHepler.getPreferencesData("USERPROFILE", "bet-username", this.getActivity()) != null && SettingHepler.getPreferencesData("USERPROFILE", "bet-password", this.getActivity()) != null) {
						caricaProfilo();
						GenericHelper.mostraToast(inflater, ctx, ctx.getString(R.string.logged_ok), GenericHelper.ColoreToast.Verde, GenericHelper.SmileToast.SmileUp);
					}
				}else if( b.getString("toast").equals("pass_change_ok")){
					GenericHelper.mostraToast(inflater, ctx, ctx.getString(R.string.pass_change_ok), GenericHelper.ColoreToast.Verde, GenericHelper.SmileToast.SmileUp);
				}else if( b.getString("toast").equals("email_change_ok")){
					GenericHelper.mostraToast(inflater, ctx, ctx.getString(R.string.email_change_ok), GenericHelper.ColoreToast.Verde, GenericHelper.SmileToast.SmileUp);
				}
			}
		}
	}

}
