/*
 * Loads a yellow-card ranking into a list, either for a whole competition or for one team, using
 * the same deferred-until-visible loading as the other detail fragments. The arguments decide
 * which ClassifcaGialliViewModel query runs in the background: "nomesquadra" if it is set,
 * otherwise "idSquadra", otherwise the competition with its custom link and group. The view model
 * itself is returned as the background result, and its ClassificaGialli list is shown through
 * ArrayAdapterMarcatori.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterMarcatori;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;

import viewmodel.ClassifcaGialliViewModel;

public class FragmentGialli extends Fragment {
    private View view = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    private LayoutInflater inflater;

    public FragmentGialli() {
    }

    /**
     * "idSquadra" is stored here as well. When it is non-empty, the team query is used and the
     * custom link and group are ignored.
     */
    public static FragmentGialli newInstance(String campionato, String customlink, String gruppo, String idSquadra) {
        FragmentGialli fragment = new FragmentGialli();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("customlink", customlink);
        args.putString("gruppo", gruppo);
        args.putString("idSquadra", idSquadra);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a non-null, non-empty idSquadra, this gives the team query. Custom link and group stay
     * absent and become "".
     */
    public static FragmentGialli newInstance(String campionato, String idSquadra) {
        FragmentGialli fragment = new FragmentGialli();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("idSquadra", idSquadra);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the scorers layout, and its heading is switched to the yellow-card label.
        view = inflater.inflate(R.layout.marcatori_layout, null);
        this.inflater = inflater;

        TextView tv = (TextView) view.findViewById(R.id.tipoStatistica);
        tv.setText(R.string.StatCartellinoGiallo);

        // Covers a visible hint that arrived before the view existed.
        if (_isVisibleToUser && !_vistaCaricata) {
            caricaVista();
        }
        return view;
    }

    public void caricaVista() {
        try {

            // With no connection, only a toast is shown and _vistaCaricata stays false, so a later
            // visible hint retries.
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
            } else {
                GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());


                final LinearLayout ly = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
                ly.setVisibility(View.VISIBLE);

                myRequest.setOnResultsListener(new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object... objs) {
                        Object[] result = null;

                        try {

                            // Every argument defaults to "" so that the choice of query below can
                            // rely on equals("") instead of null checks.
                            String campionato = "";
                            if (getArguments().getString("campionato") != null) {
                                campionato = getArguments().getString("campionato");
                            }

                            String customlink = "";
                            if (getArguments().getString("customlink") != null) {
                                customlink = getArguments().getString("customlink");
                            }

                            String gruppo = "";
                            if (getArguments().getString("gruppo") != null) {
                                gruppo = getArguments().getString("gruppo");
                            }

                            String idSquadra = "";
                            if (getArguments().getString("idSquadra") != null) {
                                idSquadra = getArguments().getString("idSquadra");
                            }

                            ClassifcaGialliViewModel classificaVm = new ClassifcaGialliViewModel(getActivity());
                            String nomesquadra = "";
                            if(getArguments().getString("nomesquadra") != null) {
                                nomesquadra =  getArguments().getString("nomesquadra");
                            }

                            // Precedence of the queries: "nomesquadra" first, then "idSquadra",
                            // then the competition-wide query. For example, campionato "X" with
                            // idSquadra "7" calls getGialliSquadra("X", "7").
                            if(!nomesquadra.equals("")) {
                                classificaVm.getGialliSquadra(campionato, nomesquadra);
                            }
                            else{
                                if (idSquadra.equals("")) {
                                    classificaVm.getGialli(campionato, customlink, gruppo);
                                } else {
                                    classificaVm.getGialliSquadra(campionato, idSquadra);
                                }
                            }

                            // The filled view model is the whole result; its list is read on the
                            // UI thread in onResultsSucceeded.
                            result = new Object[]{classificaVm};
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void onResultsSucceeded(Object[] result) {
                        try {

                            final ListView listView = (ListView) view.findViewById(R.id.marcatoriListView);
                            // The ranking shown is the view model's ClassificaGialli list, which
                            // the query above filled.
                            ArrayAdapterMarcatori aAdpt = new ArrayAdapterMarcatori(((ClassifcaGialliViewModel) result[0]).ClassificaGialli, getActivity().getApplicationContext());
                            listView.setAdapter(aAdpt);


                            ly.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                myRequest.execute();

                // Set once the request starts, so repeated visible hints do not start a second
                // download. Unlike the statistics fragment, nothing here clears it again.
                _vistaCaricata = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the view is still null, the flag set here makes onCreateView start the load
        // instead.
        if (isVisibleToUser && !_vistaCaricata) {
            _isVisibleToUser = true;
            if (view != null) {
                caricaVista();
            }
        }
    }
}
