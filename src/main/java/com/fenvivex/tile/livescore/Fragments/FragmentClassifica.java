/*
 * Shows a league standings list and opens a team profile when a row is tapped. Loading starts from
 * whichever of setUserVisibleHint or onCreateView sees both visibility and a view, and
 * _vistaCaricata keeps it to one start. The work step reads three arguments, has a
 * ClassifcaViewModel fetch the table and returns that view model. The result callback builds an
 * ArrayAdapterClassifica from its Classifica field, hides the progress bar and shows the list.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvivex.tile.livescore.ProfiloSquadra;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterClassifica;
import com.fenvivex.tile.livescore.model.ClassficaModel;

import java.util.HashMap;
import java.util.Map;

import utility.App;
import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.NavigaHelper;

import viewmodel.ClassifcaViewModel;

public class FragmentClassifica extends Fragment {
	/**
	 * Null until onCreateView; setUserVisibleHint checks it before loading.
	 */
	private View view=null;

	private LayoutInflater inflater;

	private boolean _vistaCaricata;
	/**
	 * Only ever set to true; it lets onCreateView load a page that became visible before its view
	 * existed.
	 */
	private boolean _isVisibleToUser;





	/**
	 * Stores championship, custom link and group; all three are read in the work step, and
	 * campionato again when a row is tapped.
	 */
	public static FragmentClassifica newInstance(String campionato,String customlink, String gruppo){
		FragmentClassifica f = new FragmentClassifica();

		//assign our parameters to it's arguments
		Bundle args = new Bundle();
		args.putString("campionato", campionato);
		args.putString("customlink", customlink);
		args.putString("gruppo", gruppo);

		f.setArguments(args);

		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.classifica_layout, null);

		this.inflater=inflater;

		// Loads here when the visibility hint arrived before the view existed.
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
				// The progress bar is shown before the task starts and hidden only in the result
				// callback, after the adapter is set.
				final LinearLayout ly= (LinearLayout)view.findViewById(R.id.linearLayoutProgressBar);
				ly.setVisibility(View.VISIBLE);

				myRequest.setOnResultsListener(new AsyncReusable(){


					@Override
					public Object[] startBackgroundWork(Object... objs) {
						try {

							// Each missing argument becomes an empty string before being passed to
							// getClassifica.
							String campionato="";
							if(getArguments().getString("campionato")!=null){
								campionato=getArguments().getString("campionato");
							}

							String customlink="";
							if(getArguments().getString("customlink")!=null){
								customlink=getArguments().getString("customlink");
							}

							String gruppo="";
							if(getArguments().getString("gruppo")!=null){
								gruppo=getArguments().getString("gruppo");
							}



							ClassifcaViewModel classificaVm=new ClassifcaViewModel(getActivity());
							classificaVm.getClassifica(campionato,customlink,gruppo);
							
							// The view model itself is the result, so the callback reads the
							// Classifica field of this same object.
							return new Object[]{classificaVm};
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}


					@Override
					public void onResultsSucceeded(Object[] result) {

						try{

							ListView listView = (ListView) view.findViewById(R.id.classificaListView);
							ArrayAdapterClassifica aAdpt = new ArrayAdapterClassifica(((ClassifcaViewModel)result[0]).Classifica, getActivity().getApplicationContext());
							listView.setAdapter(aAdpt);
							ly.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

							listView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
									// The tapped row's ClassficaModel supplies the team id and
									// name passed to ProfiloSquadra.
									ClassficaModel squadra = (ClassficaModel)parent.getAdapter().getItem(position);
									
									Map<String, String> parametri = new HashMap<String, String>();
									parametri.put("campionato", getArguments().getString("campionato")!=null? getArguments().getString("campionato"):"");
									parametri.put("id", squadra.id);
									parametri.put("nome", squadra.nomeSquadra);
									
									
									String campionato=getArguments().getString("campionato")!=null? getArguments().getString("campionato"):"";

									// Championships listed in App.noDettaglioClassifica open
									// nothing on tap.
									if(!App.noDettaglioClassifica.contains(campionato))
										NavigaHelper.naviga(getActivity(), ProfiloSquadra.class, parametri);
								}
							});

						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
				myRequest.execute();     //ESEGUI ASYNCTASK
				// Set right after execute, so another visibility event while the download runs
				// does not start a second one.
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
	 * Records visibility for onCreateView when the view is not ready yet, or loads at once when it
	 * is.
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
