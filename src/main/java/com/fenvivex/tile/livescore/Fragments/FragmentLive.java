/*
 * Shows the live matches of one competition in a list, fetched off the main thread and refreshed
 * every 30 seconds while the fragment is shown. caricaVista starts a GeneralAsyncTask: its
 * background step fills a LiveCampionatoViewModel, and its result step binds the matches to the
 * list. timerGO repeats caricaVista by posting it through a Handler from a java.util.Timer. The
 * shared timer and task fields are cancelled on pause, when the page is hidden, and when a match
 * is tapped; tapping also opens the Live screen with that match's fields.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvivex.tile.livescore.Live;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterCalendario;
import com.fenvivex.tile.livescore.model.PartitaModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.NavigaHelper;

import viewmodel.LiveCampionatoViewModel;

public class FragmentLive extends Fragment {

    private View view = null;
    private LayoutInflater inflater = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    /**
     * A cancelled java.util.Timer cannot schedule again, so timerGO replaces it each time it
     * starts polling; the cancel calls elsewhere stop its thread.
     */
    Timer timer = new Timer();
    /**
     * The polling task currently scheduled, kept so it can be cancelled together with the timer.
     */
    TimerTask doAsynchronousTask = null;

    public static FragmentLive newInstance(String campionato) {
        FragmentLive fragment = new FragmentLive();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentLive() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.calendario_layout_nospinner, null);
       this.inflater = inflater;


        // Polling is started from here only when the visible hint came before inflation; otherwise
        // setUserVisibleHint starts it once the view exists.
        if(_isVisibleToUser && ! _vistaCaricata)
        {
            caricaVista();
            //Dobbiamo ricaricare sempre la vista live e questo implica che il timer dovrebbe andare sempre tranne quando viene cambiato schermo
            timerGO();
        }
        return view;
    }


    /**
     * With no connection it only shows a toast and leaves _vistaCaricata untouched, so the next
     * timer tick tries again. Otherwise it shows the progress bar, loads in the background and
     * then swaps in the list. setUserVisibleHint and the timer call it without checking
     * _vistaCaricata, so each call builds a fresh adapter.
     */
    public void caricaVista()
    {
        try {
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);

            }
            else {


                GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());

                final LinearLayout ly =  (LinearLayout)view.findViewById(R.id.linearLayoutProgressBar);
                ly.setVisibility(View.VISIBLE);

                AsyncReusable or = new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object... objs) {

                        try {

                            String campionato = "";
                            if (getArguments().getString("campionato") != null) {
                                campionato = getArguments().getString("campionato");
                            }


                            // Both the view model and the load run inside the background step, so
                            // the network work stays off the main thread.
                            LiveCampionatoViewModel vm = new LiveCampionatoViewModel(getActivity());
                            vm.getLive(campionato, true);

                            // The view model is the only array element and is read back as
                            // result[0]. If the null returned after an exception reaches
                            // onResultsSucceeded, indexing it throws inside that method's try, so
                            // the progress bar stays visible.
                            return new Object[]{vm};
                        } catch (Exception e) {
                            Log.e("MIODEBUG", "startBackgroundWork FragmentLive ", e);
                        }

                        return null;
                    }

                    @Override
                    public void onResultsSucceeded(Object[] result) {
                        try {
                            final ListView listView = (ListView) view.findViewById(R.id.calendarioListView);

                            ArrayAdapterCalendario aAdpt = new ArrayAdapterCalendario(((LiveCampionatoViewModel) result[0]).Live, getActivity().getApplicationContext());
                            listView.setAdapter(aAdpt);

                            // The progress bar and list swap visibility only after the adapter is
                            // set, so the list never shows empty during a load.
                            ly.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // Polling stops before navigating so that reloads do not keep
                                    // running for this page while Live is open; onResume restarts
                                    // them on return if the page had been shown.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    if (doAsynchronousTask != null) {
                                        doAsynchronousTask.cancel();
                                    }

                                    // Items come back as PartitaModel because the adapter was
                                    // built from the view model's Live collection.
                                    PartitaModel pa = (PartitaModel) parent.getAdapter().getItem(position);

                                    Map<String, String> parametri = new HashMap<String, String>();

                                    String campionato = "";
                                    if (getArguments().getString("campionato") != null) {
                                        campionato = getArguments().getString("campionato");
                                    }
                                    parametri.put("campionato", campionato);
                                    parametri.put("idpartita", pa.id);
                                    parametri.put("team1", pa.team1);
                                    parametri.put("team2", pa.team2);
                                    parametri.put("dateUtc", pa.dateUtc);
                                    parametri.put("dateUtc", pa.dateUtc);
                                    NavigaHelper.naviga(getActivity(), Live.class, parametri);


                                }
                            });
                        } catch (Exception e) {
                            Log.e("MIODEBUG", "onResultsSucceeded FragmentLive ", e);
                        }

                    }
                };

                myRequest.setOnResultsListener(or);
                myRequest.execute();

                // The flag is set when the request is sent, not when it finishes, so a load that
                // fails still counts as loaded for onCreateView's check.
                _vistaCaricata = true;
            }
        } catch (Exception e) {
            Log.e("MIODEBUG", "caricaVista FragmentLive ", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each true hint reloads and restarts polling once the view exists, even if the page was
     * already loaded. timerGO cancels the previous timer, so repeated hints do not stack timers. A
     * false hint stops polling until the page is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);

            if (isVisibleToUser) {
                _isVisibleToUser = true;
                if (view != null) {
                    caricaVista();
                    timerGO();
                }
            }
            if (! isVisibleToUser) {
                if (timer != null) {
                    timer.cancel();
                }
                if (doAsynchronousTask != null) {
                    doAsynchronousTask.cancel();
                }
            }
        } catch (Exception e) {
            Log.e("MIODEBUG", "setUserVisibleHint FragmentLive ", e);
        }
    }


    /**
     * The Handler binds to the calling thread's Looper, so this must run on the main thread for
     * caricaVista to run there; the Timer's background thread only posts. The first reload comes
     * after 30000 ms and then repeats every 30000 ms. Exceptions thrown by the posted caricaVista
     * are swallowed.
     */
    public void timerGO() {
        try {
            // Ensures the cancel further down always has a Timer to call.
            if (timer == null) {
                timer = new Timer();
            }

            final Handler handler = new Handler();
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

            // The timer it replaces is cancelled first, so its thread does not keep polling.
            timer.cancel();
            timer = new Timer();
            timer.schedule(doAsynchronousTask, 30000, 30000); //execute every 30000 ms

        } catch (Exception e) {
            Log.e("MIODEBUG", "timerGo FragmentLive ", e);

        }
    }


    /**
     * Restarts polling only for a page that has been shown and whose view exists; cancelling first
     * drops any timer left from before the pause.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            if (_isVisibleToUser) {
                if (timer != null) {
                    timer.cancel();
                }
                if (doAsynchronousTask != null) {
                    doAsynchronousTask.cancel();
                }
                if (view != null) {
                    timerGO();
                }
            }
        } catch (Exception e) {
            Log.e("MIODEBUG", "onResume FragmentLive ", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the screen is paused; onResume starts it again.
        if (timer != null) {
            timer.cancel();
        }
        if (doAsynchronousTask != null) {
            doAsynchronousTask.cancel();
        }
    }


}
