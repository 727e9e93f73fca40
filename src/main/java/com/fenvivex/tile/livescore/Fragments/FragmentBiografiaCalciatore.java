/*
 * Shows one player's profile: once the page is both visible and has a view, it checks the
 * connection, downloads a player XML through GeneralAsyncTask and fills six text views from the
 * first Player element. setUserVisibleHint and onCreateView can arrive in either order, so each
 * starts caricaVista only when the other's condition already holds. _vistaCaricata keeps a started
 * load from running twice. The work step returns the six attribute values as a list in fixed
 * order, and onResultsSucceeded reads them back by index.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.Risorse;
import utility.Server;

public class FragmentBiografiaCalciatore extends Fragment {
	/**
	 * Root of the inflated layout; it stays null until onCreateView, which is how
	 * setUserVisibleHint knows whether it can load yet.
	 */
	private View view=null;

	/**
	 * Kept from onCreateView because the toast helper needs it later, in both caricaVista and the
	 * result callback.
	 */
	private LayoutInflater inflater;

	private boolean _vistaCaricata;
	/**
	 * Set when the page is first shown with nothing loaded and never set back to false, so a view
	 * created afterwards loads at once.
	 */
	private boolean _isVisibleToUser;


	/**
	 * Stores the player id and name in the arguments bundle; only id is read back in this class.
	 */
	public static FragmentBiografiaCalciatore newInstance(String id,String nome){
		FragmentBiografiaCalciatore f = new FragmentBiografiaCalciatore();

		//assign our parameters to it's arguments
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putString("nome", nome);
		f.setArguments(args);

		return f;
	}
	/**
	 * Inflates the layout and starts the load here if the page was reported visible before its
	 * view existed, since setUserVisibleHint could not load without a view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.biografia_layout, null);

		this.inflater=inflater;

		if(_isVisibleToUser && !_vistaCaricata){
			caricaVista();
		}

		return view;
	}

	/**
	 * With no connection it only shows a toast and leaves _vistaCaricata false; otherwise the
	 * download and the UI update are handed to the listener below.
	 */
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

							// A missing id becomes an empty string, so the URL holds nothing in
							// its place rather than the word null.
							String id="";
							if(getArguments().getString("id")!=null){
								id=getArguments().getString("id");
							}

							//ottieni l'Xml
							ArrayList<String> items = new ArrayList<String>();
							// The random query value makes each request URL differ, so a cache
							// keyed on the URL cannot return an earlier copy; e.g. id 42 gives
							// app/liveScore/Profilo/42.xml?rand=0.37...
							String url= "app/liveScore/Profilo/"+id+".xml?rand="+String.valueOf(Math.random());

							Document doc=Server.scaricaXML(url);
								
							// Only the first Player element is read; with none the list stays
							// empty but is still returned, so the result is not null.
							if(doc.getElementsByTagName("Player").getLength()>0){
								Element elemento=(Element) doc.getElementsByTagName("Player").item(0);
								// The order of these six adds is the contract with
								// onResultsSucceeded: 0 name, 1 country, 2 birth date, 3 position,
								// 4 height, 5 weight.
								items.add(elemento.getAttribute("namePlayer"));
								items.add(elemento.getAttribute("country"));
								items.add(elemento.getAttribute("dateBirth"));
								items.add(elemento.getAttribute("position"));
								items.add(elemento.getAttribute("height"));
								items.add(elemento.getAttribute("weight"));

							}
								
							return new Object[]{items};
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached only when downloading or parsing threw.
						return null;
					}


					@Override
					public void onResultsSucceeded(Object[] result) {

						try{
							// A failed download gives a null result: a toast asks to try later and
							// the next visibility loads again.
							if(result==null){
								GenericHelper.mostraToast(inflater, getActivity(),getActivity().getString(R.string.Riprovapiutardi), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
								_vistaCaricata=false;
								return;
							}

							ArrayList<String> data= ((ArrayList<String>)result[0]);

							if(data!=null){

								TextView nomeTV= (TextView)view.findViewById(R.id.nomeProfiloGiocatore);
								nomeTV.setText(data.get(0));
								
								TextView nazionalitaTV= (TextView)view.findViewById(R.id.nazionalitaProfiloGiocatore);
								// Each line is a localized label, then ": ", then the raw
								// attribute text.
								nazionalitaTV.setText(         getResources().getString(R.string.Nazionalita)      + ": " +      data.get(1)                        );
								
								TextView datanascitaTV= (TextView)view.findViewById(R.id.dataNascitaProfiloGiocatore);
								datanascitaTV.setText( getResources().getString(R.string.DataDinascita)         + ": " +       data.get(2)                                  );
								
								TextView ruoloTV= (TextView)view.findViewById(R.id.ruoloProfiloGiocatore);
								// Position is the only value passed through Risorse.getString with
								// the application context instead of being shown as received.
								ruoloTV.setText(  getResources().getString(R.string.Ruolo)+ ": " +Risorse.getString(data.get(3), getActivity().getApplicationContext()));
								
								TextView altezzaTV= (TextView)view.findViewById(R.id.altezzaProfiloGiocatore);
								// Height and weight get fixed unit suffixes, e.g. height 180 shows
								// as the label followed by ": 180 cm".
								altezzaTV.setText( getResources().getString(R.string.Altezza)  + ": " +  data.get(4) +" cm");
								
								TextView pesoTV= (TextView)view.findViewById(R.id.pesoProfiloGiocatore);
								pesoTV.setText( getResources().getString(R.string.Peso)+ ": " + data.get(5) +" Kg");
								
							}


						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
				myRequest.execute();     //ESEGUI ASYNCTASK
				// Set only after a request starts, so with no connection the load is tried again
				// on the next visibility; a failed download clears it.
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
	 * May be called before onCreateView; a hidden page or one already loaded does nothing, and a
	 * visible one loads now only if its view exists, otherwise onCreateView loads it through
	 * _isVisibleToUser.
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
