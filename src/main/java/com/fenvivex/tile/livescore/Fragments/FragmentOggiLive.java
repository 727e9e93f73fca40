/*
 * Shows today's live matches, grouped under separator headers, and refreshes them every 30 seconds
 * while the page is visible and resumed. timerGO schedules a TimerTask whose run posts caricaVista
 * back through a Handler. caricaVista checks connectivity, shows the progress bar and runs a
 * GeneralAsyncTask: the background step fills CalendarioViewModel.TuttiLiveGrupped, and the result
 * step copies that into the adapter's data list. Tapping a match stops polling and opens the Live
 * screen; tapping a header opens a list of headers to jump to. setUserVisibleHint, onCreateView
 * and onResume start the timer, while onPause and onDestroy stop it.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvivex.tile.livescore.Live;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterCalendarioGrupped;
import com.fenvivex.tile.livescore.model.PartitaModel;
import com.fenvivex.tile.livescore.model.Separatore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.NavigaHelper;
import utility.Risorse;

import viewmodel.CalendarioViewModel;
import viewmodel.ProfiloUtenteViewModel;

public class FragmentOggiLive extends Fragment {

    private View view = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    /**
     * Created lazily on the first background load and then reused, so later refreshes and
     * caricaFiltro work on the same grouped list.
     */
    private CalendarioViewModel liveVm = null;
    private LayoutInflater inflater = null;
    private ArrayAdapterCalendarioGrupped aAdpt;
    /**
     * Backing list owned by the fragment and given to the adapter; refreshes clear it and refill
     * it from liveVm instead of building a new adapter.
     */
    private ArrayList<Object> data = new ArrayList<Object>();

    /**
     * Each call to timerGO replaces this timer, because a cancelled java.util.Timer cannot be
     * scheduled again.
     */
    Timer timer = new Timer();
    TimerTask doAsynchronousTask = null;

    /**
     * Static, so it is shared by every instance: the last newInstance(pVm) call decides whether
     * loads pass true to getAllLive, and onDestroy resets it to null.
     */
    static ProfiloUtenteViewModel profiloVm = null;


    public static FragmentOggiLive newInstance() {
        FragmentOggiLive fragment = new FragmentOggiLive();
        return fragment;
    }

    public static Fragment newInstance(ProfiloUtenteViewModel pVm) {
        FragmentOggiLive fragment = new FragmentOggiLive();
        profiloVm = pVm;
        return fragment;
    }

    public FragmentOggiLive() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
            this.view = inflater.inflate(R.layout.calendario_layout_progressbar, null);
        this.inflater = inflater;
        // Covers a hint that arrived before the view existed: setUserVisibleHint set the flag but
        // could not start the timer, so it starts here.
        if (_isVisibleToUser && !_vistaCaricata ) {

            timerGO();
        }

        return view;
    }

    public void timerGO()
    {
        try {


            if (timer == null)
            timer = new Timer();
            // The timer and task it replaces are cancelled first, so their thread does not keep
            // polling.
            stopTimer();


            final Handler handler = new Handler();
             // Timer tasks run on the timer's own thread; posting through a Handler built on the
             // calling thread moves caricaVista back there, where the views may be touched.
             doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                caricaVista();

                            } catch (Exception e) {

                            }
                        }
                    });
                }
            };

            timer = new Timer();
            // A delay of 0 loads at once, then a period of 30000 ms repeats the load every 30
            // seconds until stopTimer cancels it.
            timer.schedule(doAsynchronousTask, 0, 30000);

        }
        catch (Exception e)
        {
            Log.e("MIODEBUG", "timerGo FragmentLive ", e);
        }

    }

    public void caricaVista() {
        try {
            // With no connection it only shows a toast and leaves _vistaCaricata unchanged, so the
            // next tick or the next visibility change tries again.
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
            } else {
                final GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());
                final LinearLayout ly = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
                // The progress bar is shown on each load and hidden in onResultsSucceeded once the
                // list has been updated.
                ly.setVisibility(View.VISIBLE);
                myRequest.setOnResultsListener(new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object[] params) {
                        try {
                            if (liveVm == null)
                                liveVm = new CalendarioViewModel(getActivity());

                            // Passes true only when a ProfiloUtenteViewModel was given to
                            // newInstance; the background step returns null, so the result step
                            // reads liveVm directly.
                            if (profiloVm != null)
                                liveVm.getAllLive(true);
                            else
                                liveVm.getAllLive(false);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onResultsSucceeded(Object[] result) {


                        try {
                            final ListView listView = (ListView) view.findViewById(R.id.calendarioListView);

                            // The first result builds the adapter and the click listener once;
                            // later results take the else branch and only swap the contents of
                            // data.
                            if (aAdpt == null) {
                                data.addAll(liveVm.TuttiLiveGrupped);
                                aAdpt = new ArrayAdapterCalendarioGrupped(data, getActivity().getApplicationContext());
                                listView.setAdapter(aAdpt);
                                ly.setVisibility(View.GONE);

                                // ListView Item Click Listener
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                        // Rows are told apart by exact class: PartitaModel opens
                                        // the match, Separatore opens the jump list, and any other
                                        // type does nothing.
                                        if (parent.getAdapter().getItem(position).getClass().equals(PartitaModel.class)) {
                                            // ListView Clicked item value
                                            final PartitaModel partita = (PartitaModel) parent.getAdapter().getItem(position);

                                            Map<String, String> parametri = new HashMap<>();
                                            parametri.put("campionato", partita.campionato);
                                            parametri.put("idpartita", partita.id);
                                            parametri.put("team1", partita.team1);
                                            parametri.put("team2", partita.team2);
                                            parametri.put("dateUtc", partita.dateUtc);
                                            // Polling stops before leaving, so no refresh runs
                                            // while the Live screen is open; onResume restarts it
                                            // on return.
                                            stopTimer();
                                            NavigaHelper.naviga(getActivity(), Live.class, parametri);
                                        } else if (parent.getAdapter().getItem(position).getClass().equals(com.fenvivex.tile.livescore.model.Separatore.class)) {


                                                final Dialog dialog = new Dialog(getActivity());
                                                dialog.setContentView(R.layout.dialog_listview);
                                                final ListView dialogListView = (ListView) dialog.findViewById(R.id.listView);
                                                ArrayList<String> items = new ArrayList<String>();
                                                final ArrayList<Integer> itemsIndex = new ArrayList<Integer>();

                                                // Header indexes are read from TuttiLiveGrupped,
                                                // which holds the same order as data right after a
                                                // load, so each index is also a row position in the
                                                // list.
                                                for (int i = 0; i < liveVm.TuttiLiveGrupped.size(); i++) {
                                                    if (liveVm.TuttiLiveGrupped.get(i).getClass().equals(com.fenvivex.tile.livescore.model.Separatore.class)) {
                                                        items.add(((Separatore) liveVm.TuttiLiveGrupped.get(i)).testo);
                                                        itemsIndex.add(i);
                                                    }
                                                }
                                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items);
                                                dialogListView.setAdapter(adapter);

                                                dialog.setTitle(R.string.filtra);

                                                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                                // if button is clicked, close the dialog
                                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view,
                                                                            int position, long id) {
                                                        dialog.dismiss();
                                                        // Scrolls the match list so that the chosen header
                                                        // is at the top.
                                                        listView.setSelection(itemsIndex.get(position));
                                                    }
                                                });

                                                dialog.show();

                                                return;


                                        }


                                    }

                                });
                            } else {
                                // Keeps the same list instance that the adapter holds, so
                                // notifyDataSetChanged is enough to redraw the rows.
                                data.clear();
                                data.addAll(liveVm.TuttiLiveGrupped);
                                aAdpt.notifyDataSetChanged();
                                ly.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                myRequest.execute();


                // Set as soon as the request is started, not when it finishes, so
                // setUserVisibleHint and onCreateView no longer start the timer after that.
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
        // Starts the timer only the first time the fragment becomes visible. If the view is not
        // ready yet, onCreateView starts it instead.
        if (isVisibleToUser && !_vistaCaricata) {
            // The flag is only ever set to true; onCreateView and onResume read it to decide
            // whether polling should run.
            _isVisibleToUser = true;
            //Refresh GUI
            if (view != null)
            {
                // A page already built (a pager preloads it) starts its 30-second cycle here, the
                // first tick loading at once.
                timerGO();

            }
        }
    }


    public void stopTimer()
    {
        try {
            if (timer != null)
                timer.cancel();

            if (doAsynchronousTask != null)
                doAsynchronousTask.cancel();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onResume() {
        // Don't forget to always
        // call the super method

        try {
            super.onResume();
                // Restarts polling on every resume once the page has been seen, and only when the
                // view exists; the timer stopped by onPause or by a tap on a match runs again from
                // here.
                if (_isVisibleToUser) {


                    if (timer != null)
                        timer.cancel();

                    if (doAsynchronousTask != null)
                        doAsynchronousTask.cancel();

                    if (view != null)
                        timerGO();

                }

        }
        catch (Exception e)
        {
            Log.e("MIODEBUG", "onResume FragmentLive ", e);
        }

    }

    /**
     * Upper-cases the first character and leaves the rest unchanged, e.g. "filtra per campionato"
     * gives "Filtra per campionato"; an empty string is returned as it is.
     */
    public String cap1stChar(final String userIdea) {
        String betterIdea = userIdea;
        if (userIdea.length() > 0) {
            String first = userIdea.substring(0, 1);
            // replaceFirst replaces the first match of that single character, which in a plain
            // word is the character at index 0.
            betterIdea = userIdea.replaceFirst(first, first.toUpperCase());
        }
        return betterIdea;
    }




    public void mostraMenuFiltro() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_listview);
            final ListView listView = (ListView) dialog.findViewById(R.id.listView);
            ArrayList<String> items = new ArrayList<String>();

            // The order of these three entries fixes the positions 0, 1 and 2 that caricaFiltro
            // passes to the view model as the sort type.
            items.add(cap1stChar(Risorse.getString("filtraCampionato", getActivity())));
            items.add(Risorse.getString("filtraData", getActivity()));
            items.add(Risorse.getString("statusLive", getActivity()));

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items);
            listView.setAdapter(adapter);

            dialog.setTitle(R.string.filtra);

            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            // if button is clicked, close the dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    dialog.dismiss();
                    // The dialog is closed before the list is sorted again, so the list shows
                    // under it in its new order.
                    caricaFiltro(position);
                }
            });

            dialog.show();

        } catch (Exception ex) {

        }
    }


    protected void caricaFiltro(int position) {
        try {
            // Does nothing until the first background load has created liveVm; any exception
            // thrown while sorting or redrawing is ignored.
            if (liveVm != null) {
                // Assiso l'ordinamento alla classe
                liveVm.setTipoOrdinamentoLive(position);
                // Ordino la lista
                liveVm.ordinaTuttiLive(position);
                // The same clear-and-refill as a refresh, so the adapter shows the list in the new
                // order.
                data.clear();
                data.addAll(liveVm.TuttiLiveGrupped);
                aAdpt.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Clearing the static model means a fragment made later with the no-argument newInstance
        // calls getAllLive(false).
        profiloVm = null;

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops polling whenever the fragment leaves the foreground; onResume starts it again if
        // the page was already visible.
        stopTimer();
    }
}
