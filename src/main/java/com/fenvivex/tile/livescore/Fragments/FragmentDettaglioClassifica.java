/*
 * Shows one team's standing in a championship: name, place, logo and three rows of totals, home
 * and away figures. Loading follows the same visibility-and-view handshake as the other pages,
 * with _vistaCaricata set when a download starts and cleared if it gives no result. The work step
 * downloads the championship's standings XML, scans Competitor elements for the one whose id
 * matches the idsquadra argument and returns it. The callback reads that element's attributes and
 * its Total, Home and Away children into the table's text views.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.ImageStorage;
import utility.InternetConnection;
import utility.Server;

public class FragmentDettaglioClassifica extends Fragment {
	private View view=null;

	private LayoutInflater inflater;

	private boolean _vistaCaricata;
	/**
	 * Only ever set to true; it lets onCreateView load a page that became visible before its view
	 * existed.
	 */
	private boolean _isVisibleToUser;


	/**
	 * campionato picks the file and idsquadra picks the row; nomesquadra is stored but not read in
	 * this class.
	 */
	public static FragmentDettaglioClassifica newInstance(String campionato,String idsquadra, String nomesquadra){
		FragmentDettaglioClassifica f = new FragmentDettaglioClassifica();

		//assign our parameters to it's arguments
		Bundle args = new Bundle();
		args.putString("campionato", campionato);
		args.putString("idsquadra", idsquadra);
		args.putString("nomesquadra", nomesquadra);
		f.setArguments(args);

		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.my_table, null);

		this.inflater=inflater;

		// Loads here when the page was reported visible before its view existed, since
		// setUserVisibleHint needs a view to load.
		if(_isVisibleToUser && !_vistaCaricata){
			caricaVista();
		}
		return view;
	}

	public void caricaVista()  {

		try {

			//se non è disponibile connessione internet stampa un messaggio
			if (!InternetConnection.internetBool(getActivity())) {
				GenericHelper.mostraToast(inflater, getActivity(),getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
			} else {
				GeneralAsyncTask myRequest=new GeneralAsyncTask(getActivity());


				myRequest.setOnResultsListener(new AsyncReusable(){


					@Override
					public Object[] startBackgroundWork(Object... objs) {
						try {

							// Missing arguments become empty strings, so an absent idsquadra
							// matches only a Competitor whose id attribute is empty.
							String campionato="";
							if(getArguments().getString("campionato")!=null){
								campionato=getArguments().getString("campionato");
							} 

							String idSquadra="";
							if(getArguments().getString("idsquadra")!=null){
								idSquadra=getArguments().getString("idsquadra");
							}

							//ottieni l'Xml
							String url= "app/liveScore/"+campionato+"/"+campionato+"Classifica2012-2013.xml"+"?rand="+String.valueOf(Math.random());

							Document doc=Server.scaricaXML(url);
							
							NodeList listaGp = doc.getElementsByTagName("Competitor");

							
							
							Boolean trovato=false;
							Element elemento=null;

							// The !trovato test stops the scan at the first match, so with
							// duplicate ids the earliest Competitor is used.
							for (int i = 0; i < listaGp.getLength() && !trovato; i++) {

								// The id is compared as exact text, so "7" and "07" do not match.
								if(((Element) listaGp.item(i)).getAttribute("id").equals(idSquadra)){
									trovato=true;
									elemento=(Element) listaGp.item(i);
								}


							}
							// With no match elemento is still null, so the array holds null while
							// the result itself is not null.
							return new Object[]{elemento};
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached only when downloading or parsing threw.
						return null;
					}


					@Override
					public void onResultsSucceeded(Object[] result) {

						try{

							// A failed download or parse gives no result: say so, and load again the
							// next time the page becomes visible.
							if(result==null){
								GenericHelper.mostraToast(inflater, getActivity(),getActivity().getString(R.string.Riprovapiutardi), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
								_vistaCaricata=false;
								return;
							}

							Element data=((Element)result[0]);
							
							TextView nomeProfiloSquadra= (TextView)view.findViewById(R.id.nomeSquadraProfilo);

							nomeProfiloSquadra.setText(data.getAttribute("name"));
							
							
							TextView posizioneClassificaTv= (TextView)view.findViewById(R.id.posizioneClassifica);
							
							posizioneClassificaTv.setText(data.getAttribute("place")+"\u00B0");
							
							ImageView imag=(ImageView)view.findViewById(R.id.immagineStatSquadra); 
							
							// The logo file is chosen by team name plus .png, e.g. name Roma gives
							// Roma.png.
							ImageStorage.setImageViewLogoSquadra(data.getAttribute("name")+".png", imag,getActivity().getApplicationContext()) ;
									
							// Each block is filled only if its child element exists, so a missing
							// Total, Home or Away leaves that row as laid out;
							// getElementsByTagName searches all descendants and item(0) takes the
							// first in document order.
							if(data.getElementsByTagName("Total").getLength()>0){
								
								Element tot=(Element)data.getElementsByTagName("Total").item(0);
								
								TextView punti=(TextView)view.findViewById(R.id.punti);
								punti.setText(tot.getAttribute("points"));

								TextView giocate=(TextView)view.findViewById(R.id.giocate);
								giocate.setText(tot.getAttribute("played"));
								
								TextView won=(TextView)view.findViewById(R.id.won);
								won.setText(tot.getAttribute("won"));
								
								TextView draws=(TextView)view.findViewById(R.id.draws);
								draws.setText(tot.getAttribute("draws"));
								
								TextView lost=(TextView)view.findViewById(R.id.lost);
								lost.setText(tot.getAttribute("lost"));
								
								TextView scored=(TextView)view.findViewById(R.id.scored);
								scored.setText(tot.getAttribute("scored"));
								
								TextView conceded=(TextView)view.findViewById(R.id.conceded);
								conceded.setText(tot.getAttribute("conceded"));
								
							}
							
							
							// Home figures go to the views whose ids end in C.
							if(data.getElementsByTagName("Home").getLength()>0){
								
								Element tot=(Element)data.getElementsByTagName("Home").item(0);
								
								TextView punti=(TextView)view.findViewById(R.id.puntiC);
								punti.setText(tot.getAttribute("points"));

								TextView giocate=(TextView)view.findViewById(R.id.giocateC);
								giocate.setText(tot.getAttribute("played"));
								
								TextView won=(TextView)view.findViewById(R.id.wonC);
								won.setText(tot.getAttribute("won"));
								
								TextView draws=(TextView)view.findViewById(R.id.drawsC);
								draws.setText(tot.getAttribute("draws"));
								
								TextView lost=(TextView)view.findViewById(R.id.lostC);
								lost.setText(tot.getAttribute("lost"));
								
								TextView scored=(TextView)view.findViewById(R.id.scoredC);
								scored.setText(tot.getAttribute("scored"));
								
								TextView conceded=(TextView)view.findViewById(R.id.concededC);
								conceded.setText(tot.getAttribute("conceded"));
								
							}
							
							// Away figures go to the views whose ids end in F.
							if(data.getElementsByTagName("Away").getLength()>0){
								
								Element tot=(Element)data.getElementsByTagName("Away").item(0);
								
								TextView punti=(TextView)view.findViewById(R.id.puntiF);
								punti.setText(tot.getAttribute("points"));

								TextView giocate=(TextView)view.findViewById(R.id.giocateF);
								giocate.setText(tot.getAttribute("played"));
								
								TextView won=(TextView)view.findViewById(R.id.wonF);
								won.setText(tot.getAttribute("won"));
								
								TextView draws=(TextView)view.findViewById(R.id.drawsF);
								draws.setText(tot.getAttribute("draws"));
								
								TextView lost=(TextView)view.findViewById(R.id.lostF);
								lost.setText(tot.getAttribute("lost"));
								
								TextView scored=(TextView)view.findViewById(R.id.scoredF);
								scored.setText(tot.getAttribute("scored"));
								
								TextView conceded=(TextView)view.findViewById(R.id.concededF);
								conceded.setText(tot.getAttribute("conceded"));
								
							}


						}catch(Exception ex){
							ex.printStackTrace();
						}
					}


				});
				myRequest.execute();     //ESEGUI ASYNCTASK
				// Set as soon as execute returns; the null branch in the callback is the only
				// place that clears it.
				_vistaCaricata=true;
			}


		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}



	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}



	/**
	 * Loads at once when the view exists; otherwise it records visibility so onCreateView loads
	 * it, and a page already loading or loaded does nothing.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && !_vistaCaricata){
			_isVisibleToUser=true;

			if(view!=null){
				caricaVista();
			}

		}
	}

}
