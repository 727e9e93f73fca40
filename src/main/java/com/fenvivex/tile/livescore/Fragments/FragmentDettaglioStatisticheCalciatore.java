/*
 * Downloads a player's statistics XML and lists the matches found under one league stage and one
 * statistic type; tapping a match opens the Live screen. Loading is deferred until the fragment is
 * both visible and has a view. caricaVista runs from onCreateView when the visible hint came
 * first, or from setUserVisibleHint when the view already exists. _vistaCaricata keeps this to one
 * request at a time. Parsing runs in the GeneralAsyncTask background step, and the list is built
 * in onResultsSucceeded.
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

import com.fenvivex.tile.livescore.Live;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterCalendario;
import com.fenvivex.tile.livescore.model.PartitaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.NavigaHelper;
import utility.Server;

public class FragmentDettaglioStatisticheCalciatore extends Fragment {
    private View view = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    private LayoutInflater inflater;

    public FragmentDettaglioStatisticheCalciatore() {
    }

    /**
     * "tipo" is stored as "idStatistiche" and later used as an XML tag name. "link" becomes each
     * listed match's campionato, and "nome" is stored but not read in this class.
     */
    public static FragmentDettaglioStatisticheCalciatore newInstance(String stage,String idCalciatore,String tipo, String link, String nome) {
        FragmentDettaglioStatisticheCalciatore fragment = new FragmentDettaglioStatisticheCalciatore();
        Bundle args = new Bundle();
        args.putString("stage", stage);
        args.putString("idCalciatore", idCalciatore);
        args.putString("idStatistiche", tipo);
        args.putString("link", link);
        args.putString("nome", nome);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater is kept because the toasts shown from caricaVista need it.
        view = inflater.inflate(R.layout.calendario_layout_nospinner, null);
        this.inflater = inflater;

        // Covers a visible hint that arrived before the view existed, which setUserVisibleHint
        // could not act on then.
        if (_isVisibleToUser && !_vistaCaricata) {
            caricaVista();
        }
        return view;
    }

    public void caricaVista() {
        try {

            // With no connection, only a toast is shown. _vistaCaricata stays false, so the next
            // visible hint tries again.
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
            } else {
                GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());


                // The progress bar stays visible until onResultsSucceeded hides it.
                final LinearLayout ly = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
                ly.setVisibility(View.VISIBLE);

                myRequest.setOnResultsListener(new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object... objs) {
                        Object[] result = null;

                        try {

                            // A missing player id leaves this as "" instead of null inside the
                            // path.
                            String id = "";

                            if (getArguments().getString("idCalciatore") != null) {
                                id = getArguments().getString("idCalciatore");
                            }

                            // The random query value gives every request a different URL, for
                            // example "...-stat.xml?rand=0.42".
                            Document doc = Server.scaricaXML("app/liveScore/Profilo/"+id+"-stat.xml?rand=" + String.valueOf(Math.random()));

                            ArrayList<PartitaModel> items = new ArrayList<PartitaModel>();

                            // Only League elements whose stage attribute equals the "stage"
                            // argument are used. Within each of them, only the first element named
                            // by "idStatistiche" is read, and each of its Event elements becomes
                            // one row.
                            NodeList listaGp = doc.getElementsByTagName("League");
                            for (int i = 0; i < listaGp.getLength(); i++) {
                                Element elemento = (Element) listaGp.item(i);
                                // If the "stage" argument is absent, equals(null) is false for
                                // every league, so the list ends up empty rather than failing.
                                if(elemento.getAttribute("stage").equals(getArguments().getString("stage"))) {
                                    // getElementsByTagName searches all descendants, so the
                                    // statistic element may sit at any depth under the League.
                                    // Leagues without it add no rows.
                                    if (elemento.getElementsByTagName(getArguments().getString("idStatistiche")).getLength() > 0) {
                                        NodeList listaStas = (((Element) elemento.getElementsByTagName(getArguments().getString("idStatistiche")).item(0))).getElementsByTagName("Event");
                                        for (int j = 0; j < listaStas.getLength(); j++) {
                                            Element evento = (Element) listaStas.item(j);

                                            // eventName is read as "team1-team2": "A-B" gives
                                            // team1 "A" and team2 "B". Only the first dash splits,
                                            // so a hyphen in the second name stays ("A-B-C" gives
                                            // team2 "B-C"); one in the first name still cuts it
                                            // short. With no dash team2 is "".
                                            String[] temp = evento.getAttribute("eventName").split("-", 2);
                                            PartitaModel obj = new PartitaModel();
                                            obj.id = evento.getAttribute("idEvent");
                                            obj.team1 = temp[0];
                                            obj.team2 = temp.length > 1 ? temp[1] : "";
                                            // getAttribute returns "" for a missing attribute, so
                                            // scoret1 "2" and scoret2 "1" give "2-1", and a match
                                            // with neither gives "-".
                                            obj.score1 = evento.getAttribute("scoret1") + "-" + evento.getAttribute("scoret2");
                                            obj.campionato = getArguments().getString("link");
                                            items.add(obj);
                                        }
                                    }
                                }
                            }
                            // An empty list is still a non-null result, so it is shown as an empty
                            // list and not treated as a failure.
                            result = new Object[]{items};
                        } catch (Exception e) {
                            // Any download or parse exception leaves result null, which
                            // onResultsSucceeded handles as a failure.
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void onResultsSucceeded(Object[] result) {
                        try {
                            // If the background step failed, result is null: the progress bar goes,
                            // a toast asks to try later and the next visible hint loads again.
                            if (result == null) {
                                ly.setVisibility(View.GONE);
                                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.Riprovapiutardi), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
                                _vistaCaricata = false;
                                return;
                            }
                            // This unchecked cast matches the single ArrayList placed in result by
                            // the background step.
                            ArrayList<PartitaModel> data = (ArrayList<PartitaModel>) result[0];
                            if (data != null) {
                                final ListView listView = (ListView) view.findViewById(R.id.calendarioListView);
                                ArrayAdapterCalendario aAdpt = new ArrayAdapterCalendario(data, getActivity().getApplicationContext());
                                listView.setAdapter(aAdpt);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                        // Each row carries its own campionato, id and team names,
                                        // which are passed to the Live screen as navigation
                                        // parameters.
                                        PartitaModel partita = (PartitaModel) parent.getAdapter().getItem(position);
                                        Map<String, String> parametri = new HashMap<String, String>();
                                        parametri.put("campionato", partita.campionato);
                                        parametri.put("idpartita", partita.id);
                                        parametri.put("team1", partita.team1);
                                        parametri.put("team2", partita.team2);
                                        parametri.put("dateUtc", partita.dateUtc);
                                        NavigaHelper.naviga(getActivity(), Live.class, parametri);
                                    }
                                });


                                // The progress bar is hidden and the list revealed only after the
                                // adapter and the click listener are in place.
                                ly.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                myRequest.execute();

                // Set as soon as the request starts, not when it finishes, so repeated visibility
                // hints don't start a second download; a failed download clears it.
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
        // Acts only while nothing is loaded. When the view does not exist yet, the flag set here
        // makes onCreateView start the load.
        if (isVisibleToUser && !_vistaCaricata) {
            _isVisibleToUser = true;
            if (view != null) {
                caricaVista();
            }
        }
    }
}
