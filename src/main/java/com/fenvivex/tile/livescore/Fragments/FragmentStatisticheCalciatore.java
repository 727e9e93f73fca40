/*
 * Shows one player's statistics, one section per league, downloaded as XML the first time the page
 * is both created and visible. newInstance stores the player id and name, and onCreateView and
 * setUserVisibleHint use the same two flags so caricaVista starts the download once. The
 * background work fetches the player's stat file through Server and turns each League element into
 * a SectionItem header followed by a StatisticheCalciatore row of nine labelled values. The result
 * callback binds that list to an ArrayAdapterStatistiche together with the id and name.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterStatistiche;
import com.fenvivex.tile.livescore.model.Item;
import com.fenvivex.tile.livescore.model.SectionItem;
import com.fenvivex.tile.livescore.model.StatisticheCalciatore;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;
import utility.Server;

public class FragmentStatisticheCalciatore extends Fragment {

    /**
     * Set once the page is reported visible, so onCreateView can start loading if the view is
     * created afterwards.
     */
    private boolean _isVisibleToUser;
    /**
     * True once a download has started; the result callback resets it to false on a null result.
     */
    private boolean _vistaCaricata;

    /**
     * Null until onCreateView; setUserVisibleHint loads only when it is set.
     */
    private View view =null;
    private LayoutInflater inflater;


    /**
     * id builds the download path; nome is only passed on to the adapter.
     */
    public static FragmentStatisticheCalciatore newInstance(String id, String nome) {
        FragmentStatisticheCalciatore fragment = new FragmentStatisticheCalciatore();
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("nome",nome);

        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.profilo_calciatore_layout, null);

        this.inflater=inflater;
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

            myRequest.setOnResultsListener(new AsyncReusable() {
                @Override
                public Object[] startBackgroundWork(Object... objs) {
                    try {

                        //idCalciatore
                        String id= "";
                        if(getArguments().getString("id")!=null)
                            id=getArguments().getString("id");

                        // The random rand value makes each request URL differ; for id 123 the path
                        // is app/liveScore/Profilo/123-stat.xml followed by the rand parameter.
                        Document doc= Server.scaricaXML("app/liveScore/Profilo/" +id+"-stat.xml" + "?rand=" + String.valueOf(Math.random()));

                        ArrayList<Item> items=new ArrayList<Item>();

                        // Each League element yields two list items, so n leagues give 2n rows,
                        // and a file with no League elements gives an empty list.
                        NodeList listaGp = doc.getElementsByTagName("League");

                        for (int i = 0; i < listaGp.getLength(); i++)
                        {
                            // The cast assumes every node returned for the League tag is an
                            // element.
                            Element elemento = (Element) listaGp.item(i);

                            //leggo nome lega e inserisco l'oggetto nella lista
                            items.add(new SectionItem(elemento.getAttribute("stage"), elemento.getAttribute("nameLink")));

                            //inserisco statistiche

                            items.add(new StatisticheCalciatore(
                                    getResources().getString(R.string.StatCartellinoGiallo), elemento.getAttribute("yc"),
                                    getResources().getString(R.string.StatCartellinoRosso), elemento.getAttribute("rc"),
                                    getResources().getString(R.string.StatEntrato), elemento.getAttribute("si"),
                                    getResources().getString(R.string.StatUscito), elemento.getAttribute("so"),
                                    getResources().getString(R.string.StatGoalRegolare), elemento.getAttribute("rg"),
                                    getResources().getString(R.string.StatAutogoal), elemento.getAttribute("og"),
                                    getResources().getString(R.string.StatRigori), elemento.getAttribute("pe"),
                                    getResources().getString(R.string.StatRigoreSbagliato),elemento.getAttribute("mp"),
                                    getResources().getString(R.string.StatAssist),elemento.getAttribute("as"))
                            );
                        }


                        return new Object[]{items};
                    } catch (Exception ex) {
                        // Errors fall through to the null return below, which the result callback
                        // reports with a toast.
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResultsSucceeded(Object[] result) {
                    try{
                        // A failed download gives a null result: a toast asks to try later and the
                        // next visible hint loads again.
                        if(result==null){
                            GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.Riprovapiutardi), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
                            _vistaCaricata=false;
                            return;
                        }

                        // The background work stores the item list as result[0].
                        ArrayList<Item> data=(ArrayList<Item>)result[0];

                        if(data !=null){

                            ListView listView=(ListView)view.findViewById(R.id.statisticheGiocatoreListView);

                            // The adapter also gets the player id and name, each empty when the
                            // argument is missing.
                            ArrayAdapterStatistiche aAdpt= new ArrayAdapterStatistiche(data, getActivity().getApplicationContext(),(getArguments().getString("id")!=null ? getArguments().getString("id") : ""),(getArguments().getString("nome")!=null ? getArguments().getString("nome") : ""));
                            listView.setAdapter(aAdpt);

                        }
                    }catch (Exception exc){
                        exc.printStackTrace();
                    }
                }
            });

            myRequest.execute();
            // Set only after the task has started, so one instance downloads at most once unless
            // the download fails.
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

        // Only a visible hint before a load, or after a failed one, starts loading, and only if
        // the view already exists.
        if(isVisibleToUser && !_vistaCaricata) {
            _isVisibleToUser=true;
            if(view!=null)
                caricaVista();
        }
    }


}
