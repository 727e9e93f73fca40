/*
 * Builds everything a user's betting profile screen shows: win/loss pie slices, a split of bets by
 * type, a scaled column chart of recent results, the latest bets, best and worst bets, and a
 * leaderboard page. scaricaStatistiche first fills the profile from the cached latest-bets.xml and
 * then, when online, posts to the server and rebuilds the same data inside an asynchronous
 * callback. The callback writes the response back to that cache and finally calls
 * UpdateUIProfilo.Update. The View.GONE/VISIBLE int fields and chart lists are the shared state
 * the UI reads after that notification. Numbers in the XML are read with UK-locale parsing that
 * returns -1 on failure.
 */
package viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.BestBet;
import com.fenvivex.tile.livescore.model.ClassficaGiocatoreModel;
import com.fenvivex.tile.livescore.model.GraficoPercentualeVittoriaModel;
import com.fenvivex.tile.livescore.model.GraficoVintoPersoModel;
import com.fenvivex.tile.livescore.model.ProfiloUtenteModel;
import com.fenvivex.tile.livescore.model.ScommessaUtente;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import utility.Data;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.MyStorageManager;
import utility.Risorse;
import utility.Server;
import utility.SettingHepler;

/**
 * Holds the state the profile screen binds to; a caller creates it with a Context, registers a
 * listener with setOnResultsListener, then calls scaricaStatistiche and reads the public fields
 * when Update fires.
 */
public class ProfiloUtenteViewModel {
	/**
	 * Listener fired once statistics are ready, from the download callback or at once in the
	 * offline branch.
	 */
	public interface UpdateUIProfilo {
		public void Update();
	}
	/**
	 * Becomes true only when a downloaded response contained a data element.
	 */
	public Boolean downloadSuccess = false;
	public Boolean isCurrentlyLoadingStandings;
	public ProfiloUtenteModel			utente;
	public Context						ctx;
	public UpdateUIProfilo				updateUIProfilo;
	/**
	 * progressoPunti is 1, -1 or 0 depending on whether downloaded points rose, fell or stayed
	 * equal against the cached value; paginaPosizioneUtente is filled from the response's nfile
	 * attribute.
	 */
	public int progressoPunti = 0, progressoClassifica = 0, numeroPagineClassifica = -2, paginaPosizioneUtente = -2, tipoOrdinamentoOdds = -2;
	public List<Integer> paginaClassificaCaricate;
	public ArrayList<GraficoPercentualeVittoriaModel> 	GraficoPV 									= new ArrayList<GraficoPercentualeVittoriaModel>();
	public ArrayList<GraficoPercentualeVittoriaModel> 	GraficoSuddivisioneScommesse	 			= new ArrayList<GraficoPercentualeVittoriaModel>();
	/**
	 * Switched to VISIBLE by calcolaGraficoSuddivisioneScommesse once at least one type slice with
	 * a positive percentage exists.
	 */
	public int 	GraficoSuddivisioneScommesseVisibility = View.GONE;
	public ArrayList<GraficoVintoPersoModel> 		GraficoVintoPerso 							= new ArrayList<GraficoVintoPersoModel>();
	/**
	 * Reference height, set to 100 when the column chart is built, and also used as the logarithm
	 * base when scaling the columns.
	 */
	public double altezzaGrafico;
	public ArrayList<ScommessaUtente> UltimeScommesse 										= new ArrayList<ScommessaUtente>();
	public ArrayList<ClassficaGiocatoreModel> ClassificaScommesse 								= new ArrayList<ClassficaGiocatoreModel>();
	/**
	 * visibilitaAlertUltimeScommesse starts VISIBLE and is hidden as soon as one bet element is
	 * read; the others start hidden until their data is found.
	 */
	public int visibilitaAlertUltimeScommesse 													= View.VISIBLE, VisibilityBestButton = View.GONE, tortaVintePerseVisibility = View.GONE, colonne15Visibility = View.GONE;
	public ProfiloUtenteViewModel(Context ctx) {
		this.ctx = ctx;
		utente = new ProfiloUtenteModel(this.ctx);
	}
	public void setOnResultsListener(UpdateUIProfilo delegate) {
		updateUIProfilo = delegate;
	}
	/**
	 * Rebuilds GraficoPV as at most two slices, won and lost, whose percentages always add to 100,
	 * because the won share is rounded and the lost share is taken as its complement. Example:
	 * w=3, l=1 gives 75 and 25.
	 */
	private void calcolaPercentualeVittoria(double w, double l) {
		try {
			// Guards the division; with no wins and no losses the pie stays hidden instead of
			// dividing by zero.
			if(w+l != 0) {
				//la percentuale persa è il complemento a 100 di quella vinta (arrotondata)
				double vintoPercentuale = Math.round((w/(w+l))*100), persoPercentuale=(100-vintoPercentuale);
				
				if (GraficoPV == null)
					GraficoPV = new ArrayList<GraficoPercentualeVittoriaModel>();

				if(GraficoPV.size() > 0)
					GraficoPV.clear();
				
				// A zero slice is left out, so w=0, l=5 yields a single lost slice of 100 and the
				// pie still shows.
				if(vintoPercentuale != 0) 
					GraficoPV.add(new GraficoPercentualeVittoriaModel("1", ctx.getString(R.string.bet_stat_win), vintoPercentuale));
				if(persoPercentuale != 0) 
					GraficoPV.add(new GraficoPercentualeVittoriaModel("-1", ctx.getString(R.string.bet_stat_lose), persoPercentuale));

				if(GraficoPV.size() > 0)
					tortaVintePerseVisibility = View.VISIBLE;
				else
					tortaVintePerseVisibility = View.GONE;
				
			}else
				tortaVintePerseVisibility = View.GONE;			
		}catch(Exception ie){
			// Any failure while building the slices hides the pie rather than showing partial
			// data.
			tortaVintePerseVisibility = View.GONE;	
		}
	}
	/**
	 * Runs in two phases. It synchronously restores the profile from the cached file, then starts
	 * an asynchronous request whose callback overwrites the values and notifies the UI. When
	 * offline, it rebuilds only the columns and latest bets from the cache, notifies at once and
	 * shows a toast. Every exception is swallowed, so a failure leaves whatever fields were
	 * already set.
	 */
	public void scaricaStatistiche() {				
		try {

			
			// The stored username is later compared by getClassificaScommesse against leaderboard
			// names to highlight the user's row.
			if(SettingHepler.getPreferencesData("USERPROFILE", "bet-username", ctx)!= null)
				utente.username=SettingHepler.getPreferencesData("USERPROFILE", "bet-username", ctx);
				
			//se esiste un file salvato precedentemente riempio le statistiche con esso
			if(MyStorageManager.FileExistInternalStorage("latest-bets.xml", ctx)){
				// The cached document is the last raw server response, saved by the callback
				// below, so the attribute names are the same in both phases.
				Document xmlDocument;
				Element data = null, the_best = null;
				xmlDocument = MyStorageManager.ReadSharedDataInternalStorage("latest-bets.xml", ctx);
				data = (Element)xmlDocument.getElementsByTagName("data").item(0);
				// A cached error response has no data element, and then the cache contributes
				// nothing.
				if(data != null)
					try{
						if (xmlDocument.getElementsByTagName("the-best").getLength()>0)
							the_best = (Element)xmlDocument.getElementsByTagName("the-best").item(0);
						calcolaFontSize(parseDouble(data.getAttribute("points")));
						// The cached point total is kept in utente.from so the later download can
						// compare it against utente.to and set progressoPunti.
						utente.from = parseDouble(data.getAttribute("points"));
				    	utente.perse = parseDouble(data.getAttribute("l"));
				    	utente.vinte = parseDouble(data.getAttribute("w"));
				    	utente.totalEarned = parseDouble(data.getAttribute("wp"));
				    	utente.totalLost = parseDouble(data.getAttribute("lp"));
				    	utente.set_punti(parseDouble(data.getAttribute("points")));
				    	// An empty rank attribute means the user has no position; it is stored as
				    	// -1.
				    	utente.set_posizione(data.getAttribute("rank").equals("")? -1 : parseDouble(data.getAttribute("rank")));
				    	/*-----------------SCOMMESSE--------------------*/

				    	if(parseInt(data.getAttribute("nw_FK1")) > 0 || parseInt(data.getAttribute("nl_FK1")) > 0)
				    		utente.BestBet.add(generaBestBet(new BestBet(), "1", data, the_best));

				    	// A bet type gets a BestBet entry only if it has at least one win or one
				    	// loss. A missing attribute parses to -1 and fails both tests.
				    	if(parseInt(data.getAttribute("nw_FK2")) > 0 || parseInt(data.getAttribute("nl_FK2")) > 0)
				    		utente.BestBet.add(generaBestBet(new BestBet(), "2", data, the_best));

				    	if(parseInt(data.getAttribute("nw_FK3")) > 0 || parseInt(data.getAttribute("nl_FK3")) > 0)
				    		utente.BestBet.add(generaBestBet(new BestBet(), "3", data, the_best));

				    	if(parseInt(data.getAttribute("nw_FK4")) > 0 || parseInt(data.getAttribute("nl_FK4")) > 0)
				    		utente.BestBet.add(generaBestBet(new BestBet(), "4", data, the_best));

				    	// Takes the first entry whose best element was marked best="true" as the
				    	// profile's overall best bet; the button becomes visible even when no
				    	// entry carries that mark.
				    	if(utente.BestBet.size()>0){
				    		BestBet b = null; 
							Boolean trovato = false;
							for(int f = 0; f<utente.BestBet.size() && !trovato; f++)
								if(utente.BestBet.get(f).absoluteBest.equals("true")){
									b = utente.BestBet.get(f);
									trovato = true;
								}
							
							if(b !=null){
								utente.migliorScommessa=b.best;
								utente.migliorScommessa.andamentoNetto="▲";
								utente.migliorScommessa.stringaEarnedLost= ctx.getString(R.string.user_stat_earned_points);
								utente.migliorScommessaVisibility=View.VISIBLE;
							}
							VisibilityBestButton = View.VISIBLE;		
				    	}
				    	
						// The variable the_best is reused here for the worst-bet container; only
						// its first worst child is shown, always styled as a loss in red.
						if (xmlDocument.getElementsByTagName("worst-bet").getLength()>0){
							the_best = (Element)xmlDocument.getElementsByTagName("worst-bet").item(0);// estraggo la lista peggiori scommesse
							if(the_best != null){
								Element elemento = null;
								if (the_best.getElementsByTagName("worst").getLength()>0) 
									elemento = (Element)the_best.getElementsByTagName("worst").item(0);
								if(elemento != null){
									ScommessaUtente su = new ScommessaUtente(ctx);
									su.idScommessa 	= "ooo";//la scommessa peggiore non ha specifica quale scommessa abbia fatto l'utente
									su.id 			= elemento.getAttribute("fk");
									su.team1 		= elemento.getAttribute("team1");
									su.team2 		= elemento.getAttribute("team2");
									su.data 		= Data.calcolaData(elemento.getAttribute("dateUtc"));
									su.coloreEsitoScommessa=Color.RED;
									su.score1		="" + elemento.getAttribute("t1f") + "-" + elemento.getAttribute("t2f");
									su.per			= "";
									su.uguale		= "";
									su.quota		= ctx.getString(R.string.quote).toLowerCase() + " " + elemento.getAttribute("qt");
									su.puntata		= elemento.getAttribute("p") + " pt";
									su.vincita		= "";
									// The stake goes through parseDouble, so "10" is shown as
									// "10.0 pt" while puntata keeps the raw text.
									su.vincitaNetta	= "" + parseDouble(elemento.getAttribute("p")) + " pt";
									su.FK_tipo_scommessa	= elemento.getAttribute("type");
									su.campionato = elemento.getAttribute("competition");	
									su.vincitaNettaVisibility= View.VISIBLE;
									             
									su.set_nome_scommessa(elemento.getAttribute("type"));
									su.set_scelta(elemento.getAttribute("scelta"));
									
									su.andamentoNetto = "▼";
									su.stringaEarnedLost = ctx.getString(R.string.user_stat_lost_points);
									utente.peggiorScommessa		 		= su;		
									utente.peggiorScommessaVisibility	= View.VISIBLE;
									
								}
							}
						}
						// The pie is built from cached totals so the screen has something to show
						// before the download finishes.
						calcolaPercentualeVittoria(utente.vinte, utente.perse);
					}catch (Exception er){er.getStackTrace();}
			}
			
			// Only the online branch refreshes the pie and type split; the column chart and latest
			// bets come from the callback or, offline, from the cache.
			if(InternetConnection.internetBool(ctx))
			{
				// Credentials come from the same preference store the username was read from, and
				// are sent with the latest_bets action.
				List<NameValuePair> parametriPOST = new ArrayList<NameValuePair>();    		
				parametriPOST.add(new BasicNameValuePair("action", "latest_bets"));		
				parametriPOST.add(new BasicNameValuePair("user_login",					SettingHepler.getPreferencesData("USERPROFILE", "bet-username", ctx)));
				parametriPOST.add(new BasicNameValuePair("user_password",				SettingHepler.getPreferencesData("USERPROFILE", "bet-password", ctx)));

				Server sv 								= new Server();
				// The task delivers its parsed XML later through the listener set below, so
				// nothing after this block in this method sees the downloaded data.
				Server.BasicPostDataToServerTask bk 		 	= sv.basicPostDataToServerTask(parametriPOST, "https://app.example/app/liveScore/BetCms/wp-customRegistration.php");// uso l'istanza dell'oggetto
				
				
				// The callback does all online updates and must end by calling Update, even when
				// the response is null or has no data element.
				bk.setOnResultsListener(new Server.TaskCompleteDelegate() {
					@Override
					public void taskResult(Document xmlDocument) {

						// Any non-null response replaces the cache, including an error response,
						// which the next cached read then skips because it has no data element.
						if(xmlDocument != null)
							MyStorageManager.SalvaDocumentInternalStorage("latest-bets.xml", xmlDocument, ctx);
						
						if(xmlDocument != null && xmlDocument.getElementsByTagName("data").getLength() > 0){ // una risposta d'errore non ha <data>
							Element data = null, the_best = null;
							data = (Element)xmlDocument.getElementsByTagName("data").item(0);
							downloadSuccess = true;
						    	// An empty rank gives page 0; otherwise the page comes from the
						    	// nfile attribute, not from the rank value.
						    	paginaPosizioneUtente = data.getAttribute("rank").equals("")? 0 : parseInt(data.getAttribute("nfile"));
						    	utente.to = parseDouble(data.getAttribute("points"));
						    	utente.perse = parseDouble(data.getAttribute("l"));
						    	utente.vinte = parseDouble(data.getAttribute("w"));
						    	utente.totalEarned = parseDouble(data.getAttribute("wp"));
						    	utente.totalLost = parseDouble(data.getAttribute("lp"));
						    	utente.set_punti(parseDouble(data.getAttribute("points")));
						    	utente.set_posizione(data.getAttribute("rank").equals("")? -1 : parseDouble(data.getAttribute("rank")));
						    	// Example: 120 cached points and 135 downloaded gives 1; equal
						    	// values give 0. When there was no cache, from keeps the
						    	// ProfiloUtenteModel default.
						    	progressoPunti = utente.from < utente.to ? 1 : utente.from > utente.to ? -1 : 0;
						    	if (xmlDocument.getElementsByTagName("the-best").getLength()>0)
									the_best = (Element)xmlDocument.getElementsByTagName("the-best").item(0);
						    	/*-----------------SCOMMESSE--------------------*/

						    	if(parseInt(data.getAttribute("nw_FK1")) > 0 || parseInt(data.getAttribute("nl_FK1")) > 0){
						    		// Looks up an entry already created from the cache with the
						    		// same FK_bet, so generaBestBet updates it in place instead of
						    		// adding a duplicate for that type.
						    		BestBet b = null;
						    		Boolean trovato = false;
						    		for(int f = 0; f<utente.BestBet.size() && !trovato; f++)
										if(utente.BestBet.get(f).FK_bet.equals("1")){
											b = utente.BestBet.get(f);
											trovato = true;
										}
									if(b !=null)// trovato esistente, aggiorno i valori
										generaBestBet(b, "1", data, the_best);
									else
								    	utente.BestBet.add(generaBestBet(new BestBet(), "1", data, the_best));
						    	}

						    	if(parseInt(data.getAttribute("nw_FK2")) > 0 || parseInt(data.getAttribute("nl_FK2")) > 0){
						    		BestBet b = null;
						    		Boolean trovato = false;
						    		for(int f = 0; f<utente.BestBet.size() && !trovato; f++)
										if(utente.BestBet.get(f).FK_bet.equals("2")){
											b = utente.BestBet.get(f);
											trovato = true;
										}
									if(b !=null)// trovato esistente, aggiorno i valori
										generaBestBet(b, "2", data, the_best);
									else
								    	utente.BestBet.add(generaBestBet(new BestBet(), "2", data, the_best));
						    	}				    	
						    	
						    	if(parseInt(data.getAttribute("nw_FK3")) > 0 || parseInt(data.getAttribute("nl_FK3")) > 0){
						    		BestBet b = null;
						    		Boolean trovato = false;
						    		for(int f = 0; f<utente.BestBet.size() && !trovato; f++)
										if(utente.BestBet.get(f).FK_bet.equals("3")){
											b = utente.BestBet.get(f);
											trovato = true;
										}
									if(b !=null)// trovato esistente, aggiorno i valori
										generaBestBet(b, "3", data, the_best);
									else
								    	utente.BestBet.add(generaBestBet(new BestBet(), "3", data, the_best));
						    	}
						    	
						    	if(parseInt(data.getAttribute("nw_FK4")) > 0 || parseInt(data.getAttribute("nl_FK4")) > 0){
						    		BestBet b = null;
						    		Boolean trovato = false;
						    		for(int f = 0; f<utente.BestBet.size() && !trovato; f++)
										if(utente.BestBet.get(f).FK_bet.equals("4")){
											b = utente.BestBet.get(f);
											trovato = true;
										}
									if(b !=null)// trovato esistente, aggiorno i valori
										generaBestBet(b, "4", data, the_best);
									else
								    	utente.BestBet.add(generaBestBet(new BestBet(), "4", data, the_best));
						    	}
						    	
						    	// Same overall-best selection as in the cached phase, run again
						    	// because generaBestBet may have changed the absoluteBest flags.
						    	if(utente.BestBet.size()>0){
						    		BestBet b = null; 
						    		Boolean trovato = false;
						    		for(int f = 0; f<utente.BestBet.size() && !trovato; f++)
										if(utente.BestBet.get(f).absoluteBest.equals("true")){
											b = utente.BestBet.get(f);
											trovato = true;
										}
									
									if(b !=null){
										utente.migliorScommessa=b.best;
										utente.migliorScommessa.andamentoNetto="▲";
										utente.migliorScommessa.stringaEarnedLost= ctx.getString(R.string.user_stat_earned_points);
										utente.migliorScommessaVisibility=View.VISIBLE;
									}
									VisibilityBestButton=View.VISIBLE;
									
						    	}
						    	
								if (xmlDocument.getElementsByTagName("worst-bet").getLength()>0){
									the_best = (Element)xmlDocument.getElementsByTagName("worst-bet").item(0);// estraggo la lista peggiori scommesse
									if(the_best != null){
										Element elemento = null;
										if (the_best.getElementsByTagName("worst").getLength()>0) 
											elemento = (Element)the_best.getElementsByTagName("worst").item(0);
										if(elemento != null){
											ScommessaUtente su = new ScommessaUtente(ctx);
											su.idScommessa 	= "ooo";//la scommessa peggiore non ha specifica quale scommessa abbia fatto l'utente
											su.id 			= elemento.getAttribute("fk");
											su.team1 		= elemento.getAttribute("team1");
											su.team2 		= elemento.getAttribute("team2");
											su.data 		= Data.calcolaData(elemento.getAttribute("dateUtc"));
											su.coloreEsitoScommessa=Color.RED;
											su.score1		="" + elemento.getAttribute("t1f") + "-" + elemento.getAttribute("t2f");
											su.per			= "";
											su.uguale		= "";
											su.quota		= ctx.getString(R.string.quote).toLowerCase() + " " + elemento.getAttribute("qt");
											su.puntata		= elemento.getAttribute("p") + " pt";
											su.vincita		= "";
											su.vincitaNetta	= "" + parseDouble(elemento.getAttribute("p")) + " pt";
											su.FK_tipo_scommessa	= elemento.getAttribute("type");
											su.campionato = elemento.getAttribute("competition");	
											
											su.set_nome_scommessa(elemento.getAttribute("type"));
											su.set_scelta(elemento.getAttribute("scelta"));
											
											su.andamentoNetto = "▼";
											su.stringaEarnedLost = ctx.getString(R.string.user_stat_lost_points);
											utente.peggiorScommessa		 		= su;		
											utente.peggiorScommessaVisibility	= View.VISIBLE;									
										}
									}
								}								
								
								// Clearing here is redundant with calcolaPercentualeVittoria but
								// keeps old slices out if w+l is zero and that method returns
								// early.
								GraficoPV.clear();//resetto le precedenti percentuali
								//Dati grafici Percentuali di vincita
								double w = parseDouble(data.getAttribute("w")), l = parseDouble(data.getAttribute("l"));
								calcolaPercentualeVittoria(w, l);	
								// Fills the columns and appends the latest bets from the fresh
								// response; this is the only online caller, so the list is filled
								// once per successful download.
								calcolaGraficoColonneEUltimeScommesse(xmlDocument);

								// Must run after the BestBet list and the vinte/perse totals are
								// updated, since it divides each type's count by their sum.
								calcolaGraficoSuddivisioneScommesse();
						}
						
						// Without a registered listener the fields are still updated but nothing
						// redraws.
						if(updateUIProfilo != null)
							updateUIProfilo.Update();						
					}
				});
			}
			else
			{
				// Offline, the cached document feeds the column chart and the latest bets, which
				// the cached phase above did not fill.
				if(MyStorageManager.FileExistInternalStorage("latest-bets.xml", ctx))
					calcolaGraficoColonneEUltimeScommesse(MyStorageManager.ReadSharedDataInternalStorage("latest-bets.xml", ctx));
			
				if(updateUIProfilo != null)
					updateUIProfilo.Update();
				// Warns the user that the data shown may be stale because there is no connection.
				GenericHelper.mostraToast(LayoutInflater.from(ctx), ctx, ctx.getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
	/**
	 * Turns per-type bet counts into percentage slices of the user's total bets. Types 1 to 3 are
	 * truncated to whole percentages, and type 4 takes whatever remains to 100. Example: tot=10
	 * with 5, 3 and 2 bets for types 1, 2 and 4 gives 50, 30 and 100-80=20.
	 */
	private void calcolaGraficoSuddivisioneScommesse() {
		try {
			if(utente.BestBet != null){			
				// tot is all won plus lost bets. accumola sums the truncated shares of the earlier
				// types so the last type can absorb the rounding loss.
				double tot = utente.vinte + utente.perse, accumola = 0d; 
				// Position i in this array matches FK_bet i+1; the names are resolved through
				// Risorse, so they must exist as string resources.
				String vettore [] = {"bet_type_risultato_finale", "bet_type_ht", "bet_type_ht_ft", "bet_type_double_chance"};
				
				for(int i = 0; i < vettore.length; i++){
					BestBet b= null;
					Boolean trovato = false;
					for(int f = 0; f< utente.BestBet.size() && !trovato;f++){
						// The loop keeps scanning after a match, so the entry chosen is the last
						// one with this FK_bet.
						if (utente.BestBet.get(f).FK_bet.equals(String.valueOf(i+1))){
							b = utente.BestBet.get(f);
						}
					}
					if (b != null){
						// If type 4 has no entry, the truncation remainder of the other types is
						// never assigned, and the slices can add up to less than 100.
						if(i != vettore.length-1){
							accumola = accumola +(int)(((b.nl_ + b.nw_) / tot) * 100);
							GraficoPercentualeVittoriaModel obj = new GraficoPercentualeVittoriaModel("999"+i, Risorse.getString(vettore[i], ctx), (int)(((b.nl_ + b.nw_) / tot) * 100));
							if(obj.percentuale > 0)// non inserisco tipi di scommessa inesistenti
								GraficoSuddivisioneScommesse.add(obj);
						}else{
							// 100-accumola can be zero or negative only if earlier shares already
							// reached 100, and such a slice is skipped.
							GraficoPercentualeVittoriaModel obj = new GraficoPercentualeVittoriaModel("999"+i, Risorse.getString(vettore[i], ctx), 100-accumola);
							if(obj.percentuale > 0)
								GraficoSuddivisioneScommesse.add(obj);//se ultimo c'e da dividere quello che rimane al raggiungimento del totale
						}						
					}
					// Checked on each pass, so visibility turns on as soon as the first positive
					// slice is added.
					if(GraficoSuddivisioneScommesse.size() > 0)
						GraficoSuddivisioneScommesseVisibility = View.VISIBLE;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
	/**
	 * Walks every bet element once. The first 15 bets become columns of net gain or loss, and
	 * every bet becomes a ScommessaUtente appended to UltimeScommesse. The columns are then padded
	 * and compressed by a root so that large and small values fit one chart height.
	 */
	private void calcolaGraficoColonneEUltimeScommesse(Document xmlDocument) {
		try {
			int visibilityPrimaColonna=0;
			Element e;
			ArrayList<GraficoVintoPersoModel> tmp = new ArrayList<GraficoVintoPersoModel>();
			for (int k = 0; k<xmlDocument.getElementsByTagName("bet").getLength(); k++) {
				e = (Element)xmlDocument.getElementsByTagName("bet").item(k);
				// Only the first 15 bet elements count toward the column limit, including pending
				// ones that add no column.
				if(visibilityPrimaColonna < 15){ // visualizzo solo le prime 15 scommesse nel grafico   
					// An _isUpdate of 1 marks a won bet, -1 a lost one; any other value, such as
					// 0, adds no column, and a missing attribute parses to -1.
					int segno = parseInt(e.getAttribute("_isUpdate"));// se il segno è positivo la scommessa è stata vinta altrimenti persa
					// A win's column is its net profit. Example: quota 2.5 and puntata 10 give
					// (2.5-1)*10 = 15, while a lost stake of 20 gives -20.
					if ( segno == 1){ double quota =  parseDouble(e.getAttribute("quota")), puntata = parseDouble(e.getAttribute("puntata")); tmp.add(new GraficoVintoPersoModel("vinto", ((((quota-1)*puntata)*segno))));}
					else
					if ( segno == -1){ double puntata = parseDouble(e.getAttribute("puntata")); tmp.add(new GraficoVintoPersoModel("perso", (puntata*segno)));}
					
					visibilityPrimaColonna++;
				}     				
				//ULTIME SCOMMESSE
                visibilitaAlertUltimeScommesse = View.GONE;
				// Every bet is listed, not just the first 15, and the list is appended to without
				// clearing, so each call adds entries.
				ScommessaUtente su = new ScommessaUtente(ctx);
			    su.idScommessa 	= e.getAttribute("FK_scommessa");
			    su.id 			= e.getAttribute("FK_partita");
				su.team1 		= e.getAttribute("team1");
				su.team2 		= e.getAttribute("team2");
				su.data 		= Data.calcolaData(e.getAttribute("dateUtc"));
				// Gray for 0, green for 1, and red for anything else, including a missing
				// attribute.
				su.coloreEsitoScommessa=e.getAttribute("_isUpdate").equals("0")? Color.GRAY: e.getAttribute("_isUpdate").equals("1")? Color.GREEN: Color.RED;
				su.score1		="" + e.getAttribute("t1f") + "-" + e.getAttribute("t2f");
				su.per			= e.getAttribute("_isUpdate").equals("1")? "x" : "";
				su.uguale		= e.getAttribute("_isUpdate").equals("1")? "=" : "";
				su.quota		= e.getAttribute("quota");
				su.puntata		= e.getAttribute("puntata") + " pt";
				// Gross return for a win (puntata 10, quota 2.5 gives 25.0 pt), 0 pt for a loss,
				// and empty for pending bets.
				su.vincita		= e.getAttribute("_isUpdate").equals("1")? "" + parseDouble(e.getAttribute("puntata")) * parseDouble(e.getAttribute("quota")) + " pt" : e.getAttribute("_isUpdate").equals("-1")? "0 pt": "";
				su.FK_tipo_scommessa	= e.getAttribute("FK_tipo_scommessa");
				su.campionato = e.getAttribute("competition");				
				// Net result: a win shows profit rounded to two decimals, a loss shows the stake
				// lost, and a pending bet shows nothing and has its row hidden below.
				su.vincitaNetta			= e.getAttribute("_isUpdate").equals("1")? "" + arrotonda(parseDouble(e.getAttribute("puntata"))*(parseDouble(e.getAttribute("quota"))-1)) + " pt" : e.getAttribute("_isUpdate").equals("-1")? "" + parseDouble(e.getAttribute("puntata")) + " pt": "";
				su.andamentoNetto		= e.getAttribute("_isUpdate").equals("1")? "▲" : e.getAttribute("_isUpdate").equals("-1")? "▼": "";
				su.stringaEarnedLost	= e.getAttribute("_isUpdate").equals("1")? ctx.getString(R.string.user_stat_earned_points) : e.getAttribute("_isUpdate").equals("-1")? ctx.getString(R.string.user_stat_lost_points): "";
				su.vincitaNettaVisibility= (!(e.getAttribute("_isUpdate").equals("1") || e.getAttribute("_isUpdate").equals("-1")))? View.GONE: View.VISIBLE;
				
				su.set_nome_scommessa(e.getAttribute("FK_tipo_scommessa"));
				su.set_scelta(e.getAttribute("scelta"));

				UltimeScommesse.add(su);
			}            				 
			
									
			//sistemo le colonne in modo piu favorevoli
			if (tmp.size() > 0){
				// Scaling starts only when at least one won or lost column exists; otherwise the
				// chart stays hidden.
				altezzaGrafico = 100d;// altezza di riferimento del grafico
				GraficoVintoPersoModel minValue = Collections.min(tmp, new Comparator<GraficoVintoPersoModel>() {
					@Override
					public int compare(GraficoVintoPersoModel beans1, GraficoVintoPersoModel beans2) {
						return Double.valueOf(beans1.vdl).compareTo(Double.valueOf(beans2.vdl));
					}
				});
				GraficoVintoPersoModel maxValue = Collections.max(tmp, new Comparator<GraficoVintoPersoModel>() {
					@Override
					public int compare(GraficoVintoPersoModel beans1, GraficoVintoPersoModel beans2) {
						return Double.valueOf(beans1.vdl).compareTo(Double.valueOf(beans2.vdl));
					}
				}); 
				double Min 			= minValue.vdl; 
				double Max 			= maxValue.vdl;
				// Riferimento is the value span. Example: columns 15 and -20 give Min -20, Max 15
				// and span 35.
				double Riferimento	= Max - Min;
						
				// Two padding columns, Min-1 at the end and Max+1 at the front, widen the range by
				// one on each side: -21 and 16 in the example.
				tmp.add( new GraficoVintoPersoModel("vinto", (Min-1))); //inserisco la colonna minima
				tmp.add(0 , new GraficoVintoPersoModel("vinto", (Max+1))); //inserisco la colonna massima
				double Base			= altezzaGrafico;
				// A span under 1 is raised to 1 so the logarithm below is zero rather than
				// negative or undefined.
				if (Riferimento < 1)
					Riferimento = 1;
				// Root index = log10(span)/log10(100), raised to the next whole number. Span 35
				// gives 0.77, so 1 and the values stay unchanged. Span 5000 gives 1.85, so 2 and
				// square roots, turning 4900 into 70.
				double Radice			= Math.log10(Math.abs(Riferimento))/Math.log10(Math.abs(Base));
				// porto l'indice della radice all'intero successivo
				if (Radice != (int)Radice || Radice == 0 )
					Radice = (int)Radice+1;
				// The root is applied to the absolute value with the sign kept, since a fractional
				// power of a negative number would be NaN.
				for (GraficoVintoPersoModel item : tmp) {
					if (item.vdl > 0)
						item.vdl = Math.pow(item.vdl, 1/Radice);
					else// lo faccio diventare negativo
						item.vdl = (-1)*(Math.pow(Math.abs(item.vdl), 1/Radice));
				}
				
				// With at least one real column plus the two padding columns the size exceeds 2;
				// the chart list is replaced by a copy of tmp.
				if(tmp.size() > 2){
					GraficoVintoPerso = new ArrayList<GraficoVintoPersoModel>(tmp);
					colonne15Visibility = View.VISIBLE;
					
					}else
						colonne15Visibility = View.GONE;
                }else
					colonne15Visibility = View.GONE;
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
	/**
	 * Fills a BestBet for one bet type: win and loss counts and winnings come from the data
	 * attributes suffixed with nFK. The name comes from a per-type string, and the best bet comes
	 * from the first best element whose type equals nFK. Accepts an existing object, so the
	 * download can update entries in place.
	 */
	private BestBet generaBestBet(BestBet b, String nFK, Element data, Element the_best) {
		if(b == null)
			b = new BestBet();
		b.FK_bet = nFK;
		b.nw_			= parseInt(data.getAttribute("nw_FK" + nFK));
		b.nl_			= parseInt(data.getAttribute("nl_FK" + nFK));
		b.w_			= parseDouble(data.getAttribute("w_FK" + nFK));
		
		// nFK must be a numeric string; values outside 1 to 4 keep whatever name the object
		// already had.
		switch (Integer.parseInt(nFK)) {
			case 1:
				b.nomeScommessa = ctx.getString(R.string.bet_type_risultato_finale);
				break;
			case 2:
				b.nomeScommessa = ctx.getString(R.string.bet_type_ht);
				break;
			case 3:
				b.nomeScommessa = ctx.getString(R.string.bet_type_ht_ft);
				break;
			case 4:
				b.nomeScommessa = ctx.getString(R.string.bet_type_double_chance);
				break;
		}
							
    	// With no the-best element, best, absoluteBest and BestVisibility are left untouched, so
    	// an updated entry keeps its cached best bet.
    	if(the_best != null){
			Boolean trovato = false;
			Element e = null;
			for(int i = 0; i < the_best.getElementsByTagName("best").getLength() && !trovato; i++){
				e = (Element)the_best.getElementsByTagName("best").item(i);
				if(e.getAttribute("type").equals(nFK)){
					trovato = true;
					b.best = generaScommessaUtente(e, nFK);
					b.absoluteBest=e.getAttribute("best");
					b.BestVisibility=View.VISIBLE;
				}
			}
    	}	
    	// The entry itself is always made visible, even when it has no best bet.
    	b.Visibility = View.VISIBLE;
    	
		return b;
	}
	/**
	 * Builds a ScommessaUtente for a best bet, always shown as a green win, with gross return and
	 * net profit derived from stake p and odds qt.
	 */
	private ScommessaUtente generaScommessaUtente(Element elemento, String FKtiposcommessa) {
		ScommessaUtente su = new ScommessaUtente(ctx);
		su.idScommessa 	= "ooo";//la miglior scommessa non ha specifica quale scommessa abbia fatto (un utente)
		su.id 			= elemento.getAttribute("fk");
		su.team1 		= elemento.getAttribute("team1");
		su.team2 		= elemento.getAttribute("team2");
		su.data 		= Data.calcolaData(elemento.getAttribute("dateUtc"));
		su.coloreEsitoScommessa=Color.GREEN;
		su.score1		="" + elemento.getAttribute("t1f") + "-" + elemento.getAttribute("t2f");
		su.per			= "x";
		su.uguale		= "=";
		su.quota		= ctx.getString(R.string.quote).toLowerCase() + " " + elemento.getAttribute("qt");
		su.puntata		= elemento.getAttribute("p") + " pt";
		// Example: p=10 and qt=3 give gross 30.0 pt and, on the next line, net (3-1)*10 = 20.0 pt.
		su.vincita		= "" + parseDouble(elemento.getAttribute("p")) * parseDouble(elemento.getAttribute("qt")) + " pt";
		su.vincitaNetta	= "" + arrotonda(parseDouble(elemento.getAttribute("p"))*(parseDouble(elemento.getAttribute("qt"))-1)) + " pt";
		su.FK_tipo_scommessa	= FKtiposcommessa;
		su.campionato = elemento.getAttribute("competition");						
    	su.vincitaNettaVisibility= View.VISIBLE;   	
    	
		su.set_nome_scommessa(FKtiposcommessa);
		su.set_scelta(elemento.getAttribute("scelta"));
    	return su;
	}
	private void calcolaFontSize(double punti) {
		
	}
	/**
	 * Downloads one leaderboard page synchronously, so it must not run where blocking network
	 * calls are disallowed. On a non-null response it saves the page as standing-bets.xml and
	 * rebuilds ClassificaScommesse from its Player elements.
	 */
	public void getClassificaScommesse(String paginaDaCaricare) {				
		try {		
	    	List<NameValuePair> parametriPOST = new ArrayList<NameValuePair>();    		
	    	parametriPOST.add(new BasicNameValuePair("a", "r"));			    	
	    	Document xmlDocument = Server.basicPostDataToServer(parametriPOST, "http://app.example/app/liveScore/Bet/Classifica/Classifica-" + paginaDaCaricare + ".xml?rand=");
	    	if(xmlDocument != null){
	    		Element elemento;
	    		if(ClassificaScommesse == null)
	    			ClassificaScommesse	 	= new ArrayList<ClassficaGiocatoreModel>();
	    		// The list is replaced only when a document arrived, so a failed request keeps the
	    		// previous page.
	    		ClassificaScommesse.clear();
	    		MyStorageManager.SalvaDocumentInternalStorage("standing-bets.xml", xmlDocument, ctx);
	    		//Carico i dati dei giocatori
	    		for (int i = 0; i<xmlDocument.getElementsByTagName("Player").getLength(); i++) {
		        	elemento = (Element)xmlDocument.getElementsByTagName("Player").item(i);
		        	ClassficaGiocatoreModel cg = new ClassficaGiocatoreModel();
		        	cg.id 			= elemento.getAttribute("id");
		        	cg.posizione 	= elemento.getAttribute("place");
		        	cg.punti 		= elemento.getAttribute("goals");
		        	cg.nomeGiocatore= elemento.getAttribute("name");
		        	// The user's own row is found by exact name match with the stored username and
		        	// gets a translucent gray background.
		        	cg.coloreSfondo =  utente.username.equals(elemento.getAttribute("name"))? Color.argb(155, 209, 209, 209): Color.WHITE; 
		        	// The user's own row prefers a stored posizioneAndamento when it is non-empty.
		        	// Otherwise i="s" shows ▲, i="g" shows ▼, and anything else shows =.
		        	cg.andamento 	= (!isNullOrEmpty(utente.posizioneAndamento) && utente.username.equals(elemento.getAttribute("name")))? utente.posizioneAndamento : elemento.getAttribute("i").equals("s")? "▲": elemento.getAttribute("i").equals("g")? "▼" : "=";
		        	// The colour follows the same rule as the arrow: green for s, red for g, light
		        	// gray otherwise, with a non-zero stored user colour taking precedence on the
		        	// user's row.
		        	cg.andamentoColore = (utente.posizioneColore != 0 && utente.username.equals(elemento.getAttribute("name")))? utente.posizioneColore :  elemento.getAttribute("i").equals("s")? Color.argb(255, 67, 207, 2): elemento.getAttribute("i").equals("g")? Color.argb(255, 209, 32, 32): Color.argb(255, 201, 201, 201);
		        	ClassificaScommesse.add(cg);//aggiungo l'oggetto alla lista
				}
	    	}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }	
	public void getOdds(int qualeOrdinare) {	
		new LiveCampionatoViewModel(ctx);
	}
	/**
	 * Parses with UK grouping and decimal rules, so "1,234" gives 1234 and "2.7" truncates to 2.
	 * Unparseable text such as an empty attribute returns -1, which the callers' "> 0" tests treat
	 * as absent.
	 */
	public int parseInt(String number){
		int n = -1;
		try{
			NumberFormat ukFormat = NumberFormat.getNumberInstance(Locale.UK);	
			Number intNumber = ukFormat.parse(number);
			n = intNumber.intValue();
		}catch(ParseException e){
			e.getStackTrace();
		}
		return n;
	}
	/**
	 * Same UK-locale parsing as parseInt, keeping the fraction; "2.50" gives 2.5 and unparseable
	 * text gives -1.
	 */
	public double parseDouble(String number){
		double n = -1;
		try{
			NumberFormat ukFormat = NumberFormat.getNumberInstance(Locale.UK);	
			Number intNumber = ukFormat.parse(number);
			n = intNumber.doubleValue();
		}catch(ParseException e){
			e.getStackTrace();
		}
		return n;
	}	
	/**
	 * Rounds half up to two decimals by scaling by 100: 7.456 becomes 745.6, rounds to 746, and
	 * gives 7.46.
	 */
	public double arrotonda(double numero){
		double n = -1;
		try {
			double d = 100.0;
			d = numero * d;
			n = Math.round(d) / 100.0;
		} catch (Exception e) {
			e.getStackTrace();
		}
		return n;
	}
}
