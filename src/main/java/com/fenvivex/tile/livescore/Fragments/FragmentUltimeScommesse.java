/*
 * Shows the user's recent bets in a list on a swipe page and fills the list only when the page
 * becomes visible. The view model comes from newInstance or, when the system recreates the
 * fragment, from the hosting BetImpostazioni activity in onCreateView. On each visibility change,
 * setUserVisibleHint decides whether the list or the alert text is shown. When bets exist, it
 * fills the list once through caricaVista and hides the alert. Tapping a bet opens the Live screen
 * with that match's league, id and teams.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivex.tile.livescore.BetImpostazioni;
import com.fenvivex.tile.livescore.Live;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterScommesseUtente;
import com.fenvivex.tile.livescore.model.ScommessaUtente;

import java.util.HashMap;
import java.util.Map;

import utility.App;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.NavigaHelper;

import viewmodel.ProfiloUtenteViewModel;

public class FragmentUltimeScommesse extends Fragment {

    private boolean _isVisibleToUser;
    private boolean _vistaCaricata;
    private ProfiloUtenteViewModel profiloVm;
    private View view = null;
    private Context ctx;
    private LayoutInflater inflater;

    /**
     * The view model is held in a plain field, not in the arguments, so it lasts only for this
     * instance; onCreateView handles a recreated one.
     */
    public static FragmentUltimeScommesse newInstance(ProfiloUtenteViewModel p) {
        FragmentUltimeScommesse fragment = new FragmentUltimeScommesse();
        fragment.profiloVm = p;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        // The inflated view is kept in a field so that setUserVisibleHint and caricaVista can find
        // the list and alert later.
        view = inflater.inflate(R.layout.calendario_layout_progressbar, null);
        this.inflater = inflater;

        // una pagina ricreata dal sistema senza newInstance usa il view model della sua activity
        if (profiloVm == null) {
            profiloVm = ((BetImpostazioni) getActivity()).profiloVm;
        }
        return view;
    }
    /**
     * Builds the adapter over profiloVm.UltimeScommesse and attaches the click handler;
     * setUserVisibleHint calls it only while the list has no adapter. Any exception is printed and
     * swallowed, and the list keeps whatever state it had reached.
     */
    public void caricaVista(){
        try {

            ListView listView = (ListView) view.findViewById(R.id.calendarioListView);
            ArrayAdapterScommesseUtente aAdpt = new ArrayAdapterScommesseUtente(profiloVm.UltimeScommesse, getActivity().getApplicationContext());
            listView.setAdapter(aAdpt);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                    ScommessaUtente partita = (ScommessaUtente) parent.getAdapter().getItem(position);
                    Map<String, String> parametri = new HashMap<String, String>();
                    // The stored league value is mapped back through App.getCampionatiReverse
                    // before it is passed as "campionato"; the four keys travel to Live through
                    // NavigaHelper.
                    parametri.put("campionato", App.getCampionatiReverse(partita.campionato));
                    parametri.put("idpartita", partita.id);
                    parametri.put("team1", partita.team1);
                    parametri.put("team2", partita.team2);
                    NavigaHelper.naviga(getActivity(), Live.class, parametri);
                }
            });

            // The connectivity warning comes after the list is set up, so the stored bets are
            // still listed when offline.
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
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
     * The system can call this before onCreateView; with view still null nothing happens, and a
     * later visible call does the work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean mostraTextView = true;
        // All three must hold: view inflated, page visible and view model set. Otherwise
        // mostraTextView stays true, so a hidden page shows the alert. Example: visible with 3
        // bets, the list is filled once and the alert goes; visible with 0 bets, the alert shows.
        if (view != null && isVisibleToUser && profiloVm != null) {
            if (profiloVm.UltimeScommesse.size() > 0) {
                ListView l = (ListView)view.findViewById(R.id.calendarioListView);
                // the list is filled only the first time it becomes visible
                if (l.getAdapter()==null)
                  this.caricaVista();
                mostraTextView = false;
            }else{
                mostraTextView=true;
            }
        }
        if (view != null) {
            if (mostraTextView) {
                // Visibility is changed only when it is exactly GONE or VISIBLE, so an alert left
                // INVISIBLE is not touched.
                if (view.findViewById(R.id.alertTextView).getVisibility() == View.GONE)
                    view.findViewById(R.id.alertTextView).setVisibility(View.VISIBLE);
            } else {
                if (view.findViewById(R.id.alertTextView).getVisibility() == View.VISIBLE)
                    view.findViewById(R.id.alertTextView).setVisibility(View.GONE);
            }
        }
    }

}
