/*
 * Shows a scorers ranking, either for a whole competition or for one team, loaded in the
 * background through ClassifcaMarcatoriViewModel. The two newInstance overloads fill the arguments
 * Bundle. caricaVista reads it inside the background step to choose the view-model call, then the
 * result step binds the ranking to the list and hides the progress bar. Loading waits until the
 * fragment is both visible and inflated, whichever comes second, and runs once unless there was no
 * connection.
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

import viewmodel.ClassifcaMarcatoriViewModel;

public class FragmentMarcatori extends Fragment {

    private View view = null;
    private LayoutInflater inflater = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;

    /**
     * Leaves customlink and gruppo unset, so caricaVista reads them as "" when it builds the
     * whole-competition ranking.
     */
    public static FragmentMarcatori newInstance(String campionato, String idSquadra) {
        FragmentMarcatori fragment = new FragmentMarcatori();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("idSquadra", idSquadra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when the ranking needs customlink and gruppo; with an empty idSquadra these go straight
     * to getMarcatori.
     */
    public static FragmentMarcatori newInstance(String campionato, String customlink, String gruppo, String idSquadra) {
        FragmentMarcatori fragment = new FragmentMarcatori();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("customlink", customlink);
        args.putString("gruppo", gruppo);
        args.putString("idSquadra", idSquadra);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMarcatori() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.marcatori_layout, null);
        this.inflater = inflater;


        TextView txt = ((TextView) view.findViewById(R.id.tipoStatistica));
        // The heading is fixed to "Goal" on every inflation, before any data arrives.
        txt.setText("Goal");


        if (_isVisibleToUser && !_vistaCaricata) {
            caricaVista();
        }

        return view;
    }

    /**
     * With no connection it shows a toast and leaves _vistaCaricata false, so a later visible hint
     * can retry. Otherwise the request is sent and the flag is set immediately.
     */
    public void caricaVista() {
        try {
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);

            } else {

                GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());
                final LinearLayout ly = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
                ly.setVisibility(View.VISIBLE);

                AsyncReusable or = new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object... objs) {

                        try {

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

                            ClassifcaMarcatoriViewModel vm = new ClassifcaMarcatoriViewModel(getActivity());

                            String nomesquadra = "";
                            if (getArguments().getString("nomesquadra") != null) {
                                nomesquadra = getArguments().getString("nomesquadra");
                            }

                            // nomesquadra takes priority over idSquadra. Example: campionato "X"
                            // with idSquadra "" and no nomesquadra calls getMarcatori("X", "",
                            // ""), while idSquadra "7" calls getMarcatoriSquadra("X", "7").
                            if (!nomesquadra.equals("")) {
                                vm.getMarcatoriSquadra(campionato, nomesquadra);
                            } else {
                                if (idSquadra.equals("")) {
                                    vm.getMarcatori(campionato, customlink, gruppo);
                                } else {
                                    vm.getMarcatoriSquadra(campionato, idSquadra);
                                }
                            }

                            // The view model is the only array element; onResultsSucceeded casts
                            // result[0] back to it. A null result makes that line throw inside its
                            // try, so the progress bar stays visible.
                            return new Object[]{vm};
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    public void onResultsSucceeded(Object[] result) {
                        try {
                            ListView listView = (ListView) view.findViewById(R.id.marcatoriListView);

                            ArrayAdapterMarcatori aAdpt = new ArrayAdapterMarcatori(((ClassifcaMarcatoriViewModel) result[0]).ClassificaMarcatori, getActivity().getApplicationContext());
                            listView.setAdapter(aAdpt);

                            ly.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                myRequest.setOnResultsListener(or);
                myRequest.execute();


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

    /**
     * Same deferred-load handshake as onCreateView: a visible hint before inflation only records
     * _isVisibleToUser, and once loaded, every hint is ignored.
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
