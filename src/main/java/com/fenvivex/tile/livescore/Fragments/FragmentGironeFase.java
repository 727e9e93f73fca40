/*
 * Shows a grid of group letters or knockout-round labels for one competition and opens a detail
 * screen for the cell that is tapped. newInstance stores two Bundle strings: caricaVista reads
 * them to pick the labels, and the click listener reads them to pick the target screen. Loading
 * waits until the fragment has both been made visible and had its view inflated. onCreateView and
 * setUserVisibleHint each check for the other's state, so whichever runs second calls caricaVista,
 * and _vistaCaricata stops later loads.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.CoppaFaseEliminazione;
import com.fenvivex.tile.livescore.CoppaFaseGironi;
import com.fenvivex.tile.livescore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utility.NavigaHelper;

public class FragmentGironeFase extends Fragment {

    /**
     * Null until onCreateView inflates it; setUserVisibleHint uses that null to tell whether
     * caricaVista could find the grid yet.
     */
    private View view = null;
    /**
     * Set true at the end of caricaVista and never reset, so both entry points skip loading for
     * the rest of this instance's life.
     */
    private boolean _vistaCaricata;
    /**
     * Only ever set to true, and only when a visible hint arrives before loading; onCreateView
     * reads it to know the hint came first.
     */
    private boolean _isVisibleToUser;

    /**
     * tipoFaseOGirone is matched against "gironi" and "eliminazione"; any other value, or an
     * unknown campionato, leaves the grid empty.
     */
    public static FragmentGironeFase newInstance(String campionato, String tipoFaseOGirone) {
        FragmentGironeFase fragment = new FragmentGironeFase();
        Bundle args = new Bundle();
        args.putString("campionato", campionato);
        args.putString("tipoFaseOGirone", tipoFaseOGirone);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGironeFase() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Passing null as the root means the container's layout params are not applied to the
        // inflated grid.
        view = inflater.inflate(R.layout.gridview_girone_fase, null);
        if(_isVisibleToUser && ! _vistaCaricata)
        {
            caricaVista();
        }
        return view;
    }

    /**
     * Missing arguments fall back to "", so equals never runs on null and no branch matches, which
     * gives an empty list. Example: the third branch with "gironi" adds twelve labels A–L, while
     * the other branches add eight (A–H); the last branch has no "eliminazione" case.
     */
    public void caricaVista()
    {
        ArrayList<String> stringhe = new ArrayList<String>();

        String campionato = "";
        if (getArguments().getString("campionato") != null)
        {
            campionato = getArguments().getString("campionato");
        }

        String tipoFaseOGirone = "";
        if (getArguments().getString("tipoFaseOGirone") != null)
        {
            tipoFaseOGirone = getArguments().getString("tipoFaseOGirone");
        }

        if (campionato.equals("WorldCup") )
        {
            if ( tipoFaseOGirone.equals("gironi") ) {
                stringhe.add("A");
                stringhe.add("B");
                stringhe.add("C");
                stringhe.add("D");
                stringhe.add("E");
                stringhe.add("F");
                stringhe.add("G");
                stringhe.add("H");
            }
            else if (tipoFaseOGirone.equals("eliminazione"))
            {
                stringhe.add("1/8");
                stringhe.add("1/4");
                stringhe.add("1/2");
            }
        }
        else if (campionato.equals("ChampionsLeague") )
        {
            if ( tipoFaseOGirone.equals("gironi") ) {
                stringhe.add("A");
                stringhe.add("B");
                stringhe.add("C");
                stringhe.add("D");
                stringhe.add("E");
                stringhe.add("F");
                stringhe.add("G");
                stringhe.add("H");
            }
            else if (tipoFaseOGirone.equals("eliminazione"))
            {
                stringhe.add("1/8");
                stringhe.add("1/4");
                stringhe.add("1/2");
            }
        }
        else if (campionato.equals("EuropaLeague") )
        {
            if ( tipoFaseOGirone.equals("gironi") ) {
                stringhe.add("A");
                stringhe.add("B");
                stringhe.add("C");
                stringhe.add("D");
                stringhe.add("E");
                stringhe.add("F");
                stringhe.add("G");
                stringhe.add("H");
                stringhe.add("I");
                stringhe.add("J");
                stringhe.add("K");
                stringhe.add("L");
            }
            else if (tipoFaseOGirone.equals("eliminazione"))
            {
                // This branch is the only one whose knockout list starts one round earlier, with
                // "1/16", so it yields four cells instead of three.
                stringhe.add("1/16");
                stringhe.add("1/8");
                stringhe.add("1/4");
                stringhe.add("1/2");
            }
        }
        else if (campionato.equals("Euro") )
        {
            if ( tipoFaseOGirone.equals("gironi") ) {
                stringhe.add("A");
                stringhe.add("B");
                stringhe.add("C");
                stringhe.add("D");
                stringhe.add("E");
                stringhe.add("F");
                stringhe.add("G");
                stringhe.add("H");
            }
        }

        // With only a layout id, ArrayAdapter writes each string into the cell view itself, so
        // that cell must be a TextView; the click handler reads it back through R.id.fase.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),R.layout.item_gridview_girone_fase, stringhe);

        GridView grid = (GridView)view.findViewById(R.id.gridViewGironeFase);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped cell's text (for example "B" or "1/4") is passed on as tipoFaseOGirone,
            // replacing "gironi"/"eliminazione". The original argument still picks the screen:
            // "gironi" opens CoppaFaseGironi, and any other value, including "", opens
            // CoppaFaseEliminazione.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                TextView txtview = (TextView)v.findViewById(R.id.fase);

                Map<String, String> parametri = new HashMap<String, String>();

                String campionato = "";
                if (getArguments().getString("campionato") != null)
                {
                    campionato = getArguments().getString("campionato");
                }
                parametri.put("campionato", campionato);
                parametri.put("tipoFaseOGirone", txtview.getText().toString());

                String tipoFaseOGirone = "";
                if (getArguments().getString("tipoFaseOGirone") != null)
                {
                    tipoFaseOGirone = getArguments().getString("tipoFaseOGirone");
                }

                if (tipoFaseOGirone.equals("gironi") )
                {
                    NavigaHelper.naviga(getActivity(), CoppaFaseGironi.class, parametri);
                }
                else
                {
                    NavigaHelper.naviga(getActivity(), CoppaFaseEliminazione.class, parametri);
                }

            }});
        _vistaCaricata = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Android may call this before onCreateView. If view is still null, the load waits for
     * onCreateView, which sees _isVisibleToUser. After the first load, every hint is ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && ! _vistaCaricata) {
            _isVisibleToUser = true;
            if (view != null) {
                caricaVista();
            }
        }
    }

}
