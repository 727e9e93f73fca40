/*
 * Shows the red card list for a competition or for one team, loaded the first time the page is
 * both created and visible. Either factory stores the arguments; onCreateView inflates
 * marcatori_layout and relabels its heading, and whichever of onCreateView and setUserVisibleHint
 * comes second calls caricaVista. caricaVista checks the connection, shows the progress bar, asks
 * a ClassifcaRossiViewModel for the data in startBackgroundWork and binds its ClassificaRossi list
 * to the list view in onResultsSucceeded.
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

import viewmodel.ClassifcaRossiViewModel;

public class FragmentRossi extends Fragment   {

    /**
     * Set once the page is reported visible, so onCreateView can start loading if the view is
     * created afterwards.
     */
    private boolean _isVisibleToUser;
    /**
     * True once a request has started, so the list is requested at most once per instance.
     */
    private boolean _vistaCaricata;
    private LayoutInflater inflater;
    /**
     * Null until onCreateView; setUserVisibleHint loads only when it is set.
     */
    private View view =null;



    /**
     * Arguments for a competition list; a non-empty idSquadra still switches to the team query.
     */
    public static FragmentRossi newInstance(String campionato, String customlink, String gruppo, String idSquadra) {
        FragmentRossi fragment = new FragmentRossi();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("customlink", customlink);
        args.putString("gruppo", gruppo);
        args.putString("idSquadra", idSquadra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Team-only arguments, so customlink and gruppo are absent and read as empty.
     */
    public static FragmentRossi newInstance (String campionato, String idsquadra) {
        FragmentRossi fragment = new FragmentRossi();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("idSquadra",idsquadra);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.marcatori_layout, null);

        this.inflater=inflater;

        //cambio text view
        TextView tipoStat= (TextView)view.findViewById(R.id.tipoStatistica);
        // marcatori_layout is shared with other statistics, so its heading is set to the red card
        // label here.
        tipoStat.setText(R.string.StatCartellinoRosso);


        if(_isVisibleToUser && !_vistaCaricata)
            caricaVista();

        return view;
    }

    //caricamento vista (async task)
    public void caricaVista(){
        try {

            // Without a connection a toast is shown and the flag stays false, so the next visible
            // hint retries.
            if(!InternetConnection.internetBool(getActivity())){
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
                return;
            }

            GeneralAsyncTask myRequest=new GeneralAsyncTask(getActivity());
            final LinearLayout ly =(LinearLayout)view.findViewById(R.id.linearLayoutProgressBar);
            ly.setVisibility(View.VISIBLE);

            myRequest.setOnResultsListener(new AsyncReusable() {
                @Override
                public Object[] startBackgroundWork(Object... objs) {
                    try {

                        String campionato="";

                        if(getArguments().getString("campionato")!=null)
                            campionato=getArguments().getString("campionato");

                        String customlink="";

                        if(getArguments().getString("customlink")!=null)
                            customlink=getArguments().getString("customlink");

                        String gruppo="";

                        if(getArguments().getString("gruppo")!=null)
                            gruppo=getArguments().getString("gruppo");

                        String idSquadra="";

                        if(getArguments().getString("idSquadra")!=null)
                            idSquadra=getArguments().getString("idSquadra");

                        ClassifcaRossiViewModel classificaVm= new ClassifcaRossiViewModel(getActivity());

                        String nomesquadra="";

                        if(getArguments().getString("nomesquadra")!=null)
                            nomesquadra=getArguments().getString("nomesquadra");


                        // Query choice: a nomesquadra argument goes first, then an empty idSquadra
                        // gives the competition query with customlink and gruppo, otherwise the
                        // team query by id.
                        if(!nomesquadra.equals(""))
                            classificaVm.getRossiSquadra(campionato,nomesquadra);
                        else{
                            if(idSquadra.equals(""))
                                classificaVm.getRossi(campionato, customlink, gruppo);
                            else
                                classificaVm.getRossiSquadra(campionato,idSquadra);
                        }

                        return new Object[]{classificaVm};
                    } catch (Exception ex) {
                        // Exceptions produce a null result instead of the view model.
                        ex.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void onResultsSucceeded(Object[] result) {
                    try{
                        final ListView listView=(ListView)view.findViewById(R.id.marcatoriListView);
                        // result[0] is the view model built in the background work.
                        ArrayAdapterMarcatori aAdpt= new ArrayAdapterMarcatori(((ClassifcaRossiViewModel)result[0]).ClassificaRossi, getActivity().getApplicationContext());
                        listView.setAdapter(aAdpt);

                        // The progress bar shown before the request is swapped for the filled
                        // list.
                        ly.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);


                    }catch (Exception exc){
                        exc.printStackTrace();
                    }
                }
            });
            myRequest.execute();
            // Set after execute, so a skipped load on no connection can still happen later.
            _vistaCaricata=true;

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

        // Only a visible hint before the first load starts loading, and only if the view already
        // exists.
        if(isVisibleToUser && !_vistaCaricata) {
            _isVisibleToUser=true;
            if(view!=null)
                caricaVista();
        }
    }

}
