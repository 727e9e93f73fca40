/*
 * Shows a betting leaderboard taken from a ProfiloUtenteViewModel. The view model comes from
 * newInstance or, when the fragment has none, from the hosting BetImpostazioni activity in
 * onCreateView. The work step asks the view model to fetch the leaderboard for its
 * paginaPosizioneUtente page and returns nothing. The callback then builds the list adapter from
 * the view model's ClassificaScommesse field, so the two steps share that object instead of
 * passing data through the result.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvivex.tile.livescore.BetImpostazioni;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterClassificaBet;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;

import viewmodel.ProfiloUtenteViewModel;

public class FragmentClassificaScommesse extends Fragment {
	private View view = null;
	private LayoutInflater inflater;
	private boolean _vistaCaricata;
	private boolean _isVisibleToUser;
	/**
	 * Read by both the work step and the result callback; the leaderboard data passes through this
	 * object.
	 */
	private ProfiloUtenteViewModel profiloVm;
	private Context ctx;

	public static FragmentClassificaScommesse newInstance(
			ProfiloUtenteViewModel p) {
		FragmentClassificaScommesse f = new FragmentClassificaScommesse();

		// The view model goes into a field, not into the fragment arguments.
		f.profiloVm = p;
		return f;
	}

	/**
	 * Unlike the other pages, this does not start the load; only setUserVisibleHint does, once the
	 * view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();
		view = inflater.inflate(R.layout.calendario_layout_progressbar,
				null);
		this.inflater = inflater;

		// una pagina ricreata dal sistema senza newInstance usa il view model della sua activity
		if (profiloVm == null) {
			// The cast requires the host to be BetImpostazioni; any other activity throws
			// ClassCastException here.
			profiloVm = ((BetImpostazioni) getActivity()).profiloVm;
		}

		return view;
	}

	public void caricaVista() {

		try {

			// se non è disponibile connessione internet stampa un messaggio
			if (!InternetConnection.internetBool(getActivity())) {

				GenericHelper.mostraToast(inflater, getActivity(), getActivity()
						.getString(R.string.avvisoCOnnseeionedati),
						GenericHelper.ColoreToast.Nero,
						GenericHelper.SmileToast.SmileDown);
			} else {

				GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());

				final LinearLayout ly = (LinearLayout) view
						.findViewById(R.id.linearLayoutProgressBar);
				ly.setVisibility(View.VISIBLE);

				myRequest.setOnResultsListener(new AsyncReusable() {

					@Override
					public Object[] startBackgroundWork(Object... objs) {
						try {

								// The user's page number is sent as text.
								profiloVm.getClassificaScommesse(
										String.valueOf(profiloVm.paginaPosizioneUtente));

						} catch (Exception e) {
							e.printStackTrace();
						}
						// This null is not a failure signal: the callback never reads result.
						return null;
					}

					@Override
					public void onResultsSucceeded(Object[] result) {

						try {

							ListView listView = (ListView) view
									.findViewById(R.id.calendarioListView);
							ArrayAdapterClassificaBet aAdpt = new ArrayAdapterClassificaBet(
									profiloVm.ClassificaScommesse, getActivity()
											.getApplicationContext());

							listView.setAdapter(aAdpt);

						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// nasconde il caricamento progress bar
						ly.setVisibility(View.GONE);
					}
				});

				myRequest.execute(); // ESEGUI ASYNCTASK
				// Never cleared in this class, so once a load has started later visibility does
				// not reload.
				_vistaCaricata = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The only place the load starts; a hint that arrives before onCreateView records
	 * _isVisibleToUser, which nothing in this class reads again.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !_vistaCaricata) {
			_isVisibleToUser = true;

			if (view != null) {
				caricaVista();
			}

		}
	}

}
