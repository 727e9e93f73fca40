/*
 * Shows one match's live detail in a single ListView, swapping its adapter between the event list
 * and each team's player list. Callers fill the public lists Eventi, Squadra1 and Squadra2, then
 * call caricaEventi, caricaGiocatori1 or caricaGiocatori2 once the view exists. Each of these
 * calls replaces both the adapter and the item click listener on the same ListView. Tapping a
 * player opens the player's profile unless the competition is in App.noDettaglio. The events
 * adapter's bet callback opens a bet dialog when credentials are stored, or otherwise offers to
 * open the bet settings. A MediaPlayer is shared with the events adapter; it is stopped in onStop
 * and released in onDestroy.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivex.tile.livescore.BetImpostazioni;
import com.fenvivex.tile.livescore.ProfiloCalciatore;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.UserControlBet;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterLive;
import com.fenvivex.tile.livescore.model.CalciatoreModel;
import com.fenvivex.tile.livescore.model.Separatore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utility.App;
import utility.NavigaHelper;
import utility.SettingHepler;

public class FragmentDettaglioLive extends Fragment {
    private View view = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    private MediaPlayer mediaPlayer;

    /**
     * Public so callers can fill them. Each load method hands its list to a new adapter when it
     * runs, so the list should be complete before that call.
     */
    public ArrayList<Object> Eventi = new ArrayList<Object>();
    public ArrayList<Object> Squadra1 = new ArrayList<Object>();
    public ArrayList<Object> Squadra2 = new ArrayList<Object>();
    public String test = "";

    public FragmentDettaglioLive() {
    }

    /**
     * Sets only the competition, so the team, match, competition-name and date arguments are
     * absent and the bet callback passes "" for each of them.
     */
    public static FragmentDettaglioLive newInstance(String campionato) {
        FragmentDettaglioLive fragment = new FragmentDettaglioLive();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "competition" argument comes from App.getCampionati(campionato), while "campionato" is
     * kept as given. Every key stored here is read back when a bet is placed.
     */
    public static FragmentDettaglioLive newInstance(String campionato, String team1, String team2, String id, String dataUtc) {
        FragmentDettaglioLive fragment = new FragmentDettaglioLive();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("team1", team1);
        args.putString("team2", team2);
        args.putString("idpartita", id);
        args.putString("competition", App.getCampionati(campionato));
        args.putString("dateUtc", dataUtc);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. All three load methods look up liveListView in this view, so if
        // they run before onCreateView, view is null and the resulting exception is caught and
        // printed.
        view = inflater.inflate(R.layout.live_layout, null);

        return view;
    }

    public UserControlBet userControlBet;

    /**
     * Only marks the view as loaded; the lists themselves are shown by the three load methods.
     */
    public void caricaVista() {
        _vistaCaricata = true;
    }

    public void caricaEventi() {
        try {
            // Created once and reused by later calls, so every events adapter built here shares
            // the same player, which onStop stops and onDestroy releases.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            ListView listView = (ListView) view.findViewById(R.id.liveListView);
            // The true flag and the shared player are passed only for the event list; the team
            // lists use the three-argument constructor.
            ArrayAdapterLive aAdpt = new ArrayAdapterLive(Eventi, getActivity().getApplicationContext(), true, mediaPlayer);
            listView.setAdapter(aAdpt);
            aAdpt.setCallback(new ArrayAdapterLive.ScommettiCallback() {
                @Override
                public void scommetti(String FK_tipo_scommessa, String scelta, String quota) {
                    // Both the stored username and the stored password must be non-null; if either
                    // is missing, the settings prompt below is shown instead.
                    if (SettingHepler.getPreferencesData("USERPROFILE", "bet-username", getActivity()) != null && SettingHepler.getPreferencesData("USERPROFILE", "bet-password", getActivity()) != null) {
                        // Every argument that is missing becomes "", so the bet dialog always
                        // receives five non-null strings from the arguments.
                        userControlBet = new UserControlBet(getActivity(), FK_tipo_scommessa, scelta, quota, getArguments().getString("team1") != null ? getArguments().getString("team1") : "", (getArguments().getString("team2") != null ? getArguments().getString("team2") : ""), (getArguments().getString("idpartita") != null ? getArguments().getString("idpartita") : ""), (getArguments().getString("competition") != null ? getArguments().getString("competition") : ""), (getArguments().getString("dateUtc") != null ? getArguments().getString("dateUtc") : ""));
                        // A new dialog is built on every tap and replaces whatever userControlBet
                        // held before.
                        if (userControlBet != null && !userControlBet.isShowing()) {
                            userControlBet.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // With setCancelable(false), the dialog can be closed only through its two
                        // buttons.
                        builder.setMessage(R.string.bet_message_body)
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Map<String, String> parametri = new HashMap<String, String>();
                                        // Opens the bet settings screen with an empty parameter
                                        // map.
                                        NavigaHelper.naviga(getActivity(), BetImpostazioni.class, parametri);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In the event list, only player rows react to taps; every other row type is
                    // ignored.
                    if (parent.getAdapter().getItem(position) instanceof CalciatoreModel) {
                        String competizione = getArguments().getString("campionato") != null ? getArguments().getString("campionato") : "";
                        // A missing "campionato" argument is treated as "", so the player opens
                        // unless "" itself is listed in noDettaglio.
                        if (!App.noDettaglio.contains(competizione)) {
                            navigaStatGiocatore(parent.getAdapter().getItem(position));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item must be a CalciatoreModel, because the cast throws otherwise. Only its id and Nome
     * are passed to the profile screen.
     */
    protected void navigaStatGiocatore(Object item) {

        CalciatoreModel calciatore = (CalciatoreModel) item;
        Map<String, String> parametri = new HashMap<String, String>();
        parametri.put("id", calciatore.id);
        parametri.put("nome", calciatore.Nome);
        NavigaHelper.naviga(getActivity(), ProfiloCalciatore.class, parametri);
    }

    /**
     * Set through setCallback. While it is null, taps on a lineup separator do nothing.
     */
    public FormazioneClickCallback callbackClick;

    /**
     * Shows Squadra1 without the media player. Its listener replaces the event list's listener and
     * also handles separator rows.
     */
    public void caricaGiocatori1() {
        try {
            ListView listView = (ListView) view.findViewById(R.id.liveListView);
            ArrayAdapterLive aAdpt = new ArrayAdapterLive(Squadra1, getActivity().getApplicationContext(), false);
            listView.setAdapter(aAdpt);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent.getAdapter().getItem(position) instanceof CalciatoreModel) {
                        String competizione = getArguments().getString("campionato") != null ? getArguments().getString("campionato") : "";
                        if (!App.noDettaglio.contains(competizione)) {
                            navigaStatGiocatore(parent.getAdapter().getItem(position));
                        }
                    } else if (parent.getAdapter().getItem(position) instanceof Separatore) {
                        Separatore s = (Separatore) parent.getAdapter().getItem(position);
                        // Splitting on "-" must give more than two pieces: "4-4-2" gives 3 and
                        // triggers the callback, while "Home-Away" gives 2 and does not. Trailing
                        // empty pieces are dropped, so "A--" gives 1.
                        if (s.testo.split("-").length > 2) {
                            if (callbackClick != null) {
                                callbackClick.formazionePressed();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as caricaGiocatori1, but it shows Squadra2.
     */
    public void caricaGiocatori2() {
        try {
            ListView listView = (ListView) view.findViewById(R.id.liveListView);
            ArrayAdapterLive aAdpt = new ArrayAdapterLive(Squadra2, getActivity().getApplicationContext(), false);
            listView.setAdapter(aAdpt);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent.getAdapter().getItem(position) instanceof CalciatoreModel) {
                        String competizione = getArguments().getString("campionato") != null ? getArguments().getString("campionato") : "";
                        if (!App.noDettaglio.contains(competizione)) {
                            navigaStatGiocatore(parent.getAdapter().getItem(position));
                        }
                    } else if (parent.getAdapter().getItem(position) instanceof Separatore) {
                        Separatore s = (Separatore) parent.getAdapter().getItem(position);
                        if (s.testo.split("-").length > 2) {
                            if (callbackClick != null) {
                                callbackClick.formazionePressed();
                            }
                        }
                    }
                }
            });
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
        // The flag is only ever set to true here; a later false hint does not clear it.
        if (isVisibleToUser) {
            _isVisibleToUser = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops only while sound is playing. The player object is kept, so a later caricaEventi
        // reuses it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after release so that onStop's check and caricaEventi's null check never reach a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface FormazioneClickCallback {
        void formazionePressed();
    }

    /**
     * Only one callback is held, and each call replaces the previous one.
     */
    public void setCallback(FormazioneClickCallback callback) {
        callbackClick = callback;
    }
}
