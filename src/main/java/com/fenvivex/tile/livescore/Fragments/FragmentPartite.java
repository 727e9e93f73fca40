/*
 * Shows a list of matches for one team's fixtures, for one league round with a round selector, or
 * for a cup group, loaded the first time the page is both created and visible. The arguments
 * bundle written by one of the two factories picks the case. onCreateView inflates the layout and
 * setUserVisibleHint records visibility, and whichever of the two comes second calls caricaVista.
 * caricaVista checks the connection, shows the progress bar and runs the CalendarioViewModel query
 * in the GeneralAsyncTask's startBackgroundWork, then onResultsSucceeded fills the list and the
 * round spinner. Tapping a match opens the Live screen with its id, teams and UTC date.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenvivex.tile.livescore.Live;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterCalendario;
import com.fenvivex.tile.livescore.model.PartitaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.NavigaHelper;
import utility.Risorse;

import viewmodel.CalendarioViewModel;

public class FragmentPartite extends Fragment  {

    /**
     * Set once the page is reported visible, so onCreateView can start loading when the view is
     * created after the hint.
     */
    private boolean _isVisibleToUser;
    /**
     * True once caricaVista has started a request, so neither callback starts a second one.
     */
    private boolean _vistaCaricata;
    private LayoutInflater inflater;
    /**
     * Null until onCreateView runs; setUserVisibleHint checks it before loading because
     * caricaVista looks up widgets in it.
     */
    private View view=null;


    /**
     * Spinner labels, one per round, added only in the league branch of the background work; each
     * run of that branch appends to this list.
     */
    private ArrayList<String> giornate = new ArrayList<>();
    /**
     * Created in the background work, then read by the result callback and by the spinner listener
     * when the round changes.
     */
    private CalendarioViewModel calendarioVm =null;


    /**
     * Arguments for a league round or a cup group; gruppo "no" selects the league path with round
     * labels.
     */
    public static FragmentPartite newInstance (String campionato, String giornata, String gruppo, String customlink) {
        FragmentPartite fragment = new FragmentPartite();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("giornata",giornata);
        args.putString("gruppo",gruppo);
        args.putString("customlink",customlink);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for one team's fixtures; a non-empty nomesquadra makes the background work fetch
     * that team's calendar instead of a round.
     */
    public static FragmentPartite newInstance (String campionato, String nomesquadra) {
        FragmentPartite fragment = new FragmentPartite();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("nomesquadra",nomesquadra);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        String gruppo="";

        // A missing gruppo is treated as empty, which picks calendario_layout_nospinner.
        if(getArguments().getString("gruppo")!=null)
            gruppo=getArguments().getString("gruppo");

        // Only gruppo "no" inflates calendario_layout; cup groups and team calendars use
        // calendario_layout_nospinner.
        if(gruppo.equals("no"))
            view=inflater.inflate(R.layout.calendario_layout, null);
        else
            view=inflater.inflate(R.layout.calendario_layout_nospinner, null);

        this.inflater=inflater;

        // Covers the case where the page became visible before its view existed.
        if(_isVisibleToUser && !_vistaCaricata)
            caricaVista();

        return view;
    }
    //caricamento vista (async task)
    public void caricaVista(){
        try {
            // With no connection a toast is shown and _vistaCaricata stays false, so a later
            // visible hint tries again.
            if(!InternetConnection.internetBool(getActivity())){
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
                return;
            }

            GeneralAsyncTask myRequest=new GeneralAsyncTask(getActivity());
            // Shown before the request starts and hidden by the result callback once the list is
            // filled.
            final LinearLayout ly =(LinearLayout)view.findViewById(R.id.linearLayoutProgressBar);
            ly.setVisibility(View.VISIBLE);

            myRequest.setOnResultsListener(new AsyncReusable() {
                @Override
                public Object[] startBackgroundWork(Object... objs) {
                    try {

                        String campionato="";

                        if(getArguments().getString("campionato")!=null)
                            campionato=getArguments().getString("campionato");

                        String giornata="";

                        if(getArguments().getString("giornata")!=null)
                            giornata=getArguments().getString("giornata");


                        String gruppo="";

                        if(getArguments().getString("gruppo")!=null)
                            gruppo=getArguments().getString("gruppo");

                        String customlink="";

                        if(getArguments().getString("customlink")!=null)
                            customlink=getArguments().getString("customlink");

                        String nomesquadra="";

                        if(getArguments().getString("nomesquadra")!=null)
                            nomesquadra=getArguments().getString("nomesquadra");

                        calendarioVm= new CalendarioViewModel(getActivity());

                        // Branch order: a team name wins, then gruppo "no" loads a league round,
                        // and any other gruppo loads a cup group with customlink.
                        if(!nomesquadra.equals(""))
                            calendarioVm.getCalendarioSquadra(campionato,nomesquadra);
                        else if(gruppo.equals("no")){

                            // Fallback round count used when the view model reports none; for
                            // example giornateTotali 20 gives labels numbered 1 to 20.
                            int totGiornate=38;

                            calendarioVm.getPartiteGiornata(campionato,giornata);

                            if(calendarioVm.giornateTotali>0)
                                totGiornate=calendarioVm.giornateTotali;

                            for(int i=0; i<totGiornate; i++)
                                giornate.add(Risorse.getString("giornata",getActivity()) + " : "+ (i + 1));
                        }

                        else{

                            calendarioVm.getPartiteCoppa(campionato,giornata,customlink,gruppo);
                        }

                    } catch (Exception ex) {
                        // Any failure returns null instead of the view model.
                        ex.printStackTrace();
                        return null;
                    }
                    return new Object[]{calendarioVm};
                }

                @Override
                public void onResultsSucceeded(Object[] result) {
                    try{
                        final ListView listView=(ListView)view.findViewById(R.id.calendarioListView);
                        // result[0] is the view model returned by the background work, and its
                        // Calendario list backs the adapter.
                        ArrayAdapterCalendario aAdpt= new ArrayAdapterCalendario(((CalendarioViewModel)result[0]).Calendario, getActivity().getApplicationContext());
                        listView.setAdapter(aAdpt);

                        ly.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                // Adapter items are PartitaModel rows; their id, teams and dateUtc
                                // plus the championship argument are passed to Live.
                                PartitaModel partita = (PartitaModel)parent.getAdapter().getItem(position);

                                Map<String, String> parametri = new HashMap<String, String>();
                                parametri.put("campionato", (getArguments().getString("campionato")!=null ? getArguments().getString("campionato"): ""));
                                parametri.put("idpartita", partita.id);
                                parametri.put("team1",  partita.team1);
                                parametri.put("team2",  partita.team2);
                                parametri.put("dateUtc",  partita.dateUtc);

                                NavigaHelper.naviga(getActivity(), Live.class,parametri);
                            }
                        });

                        ////spinner (per i campionati)
                        final Spinner spinner =(Spinner)view.findViewById(R.id.spinner);
                        // giornataVisualizzata is 1-based while spinner positions are 0-based, so
                        // round 5 selects position 4.
                        ArrayAdapter adapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.simple_spinner_item, giornate);
                        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                        spinner.setSelection(Integer.parseInt(calendarioVm.giornataVisualizzata) - 1);

                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapter, View view,  int pos,long id) {

                                //se la giornata visualizzata dal viewmodel , è uguale alla giornata del cellulare non faccio nulla , altrimenti ricarico le partite

                                if(pos+1!= Integer.parseInt(calendarioVm.giornataVisualizzata))
                                {
                                    // Reached when the user picks a round other than the one
                                    // shown; for example position 2 requests round 3.
                                    String s="";

                                    if(getArguments().getString("campionato")!=null)
                                        s=getArguments().getString("campionato");

                                    // Reloads the chosen round inside the listener and replaces
                                    // the list adapter with the new Calendario.
                                    calendarioVm.getPartiteGiornata(s,String.valueOf(pos+1));
                                    // FragmentPartite.this.view is needed because the listener's
                                    // own view parameter shadows the field.
                                    ListView listView=(ListView)FragmentPartite.this.view.findViewById(R.id.calendarioListView);
                                    ArrayAdapterCalendario aAdpt= new ArrayAdapterCalendario(calendarioVm.Calendario, getActivity().getApplicationContext());
                                    listView.setAdapter(aAdpt);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    }catch (Exception exc){
                        exc.printStackTrace();
                    }
                }
            });

            myRequest.execute();
            // Set only after execute, so an early return on the connectivity check leaves loading
            // possible again.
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

        // Only the first visible hint before a load counts; later hints, including hiding the
        // page, change nothing.
        if(isVisibleToUser && !_vistaCaricata) {
            _isVisibleToUser=true;
            if(view!=null)
                caricaVista();
        }
    }

}
