/*
 * Builds the screen where the user picks the teams to be notified about. caricaVista reads every
 * Squadra element from the bundled xml/Squadre.xml asset and makes one SquadraLista per team,
 * checked when the StorageNotifiche store holds a non-empty value under the team's name. It then
 * sorts the teams by name, inserts a Separatore header before each new initial letter, and hands
 * the mixed list to an ArrayAdapterNotifica on the ListView. Tapping a header opens a grid of all
 * the letters, which scrolls the list to the chosen letter. onCreateView inflates the layout,
 * opens the store, then calls caricaVista once.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterNotifica;
import com.fenvivex.tile.livescore.model.Separatore;
import com.fenvivex.tile.livescore.model.SquadraLista;
import com.fenvivex.tile.livescore.model.StorageNotifiche;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FragmentNotifiche extends Fragment {

    /**
     * Kept so caricaVista can find the ListView inside the inflated layout; it is null until
     * onCreateView runs.
     */
    private View view = null;
    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    /**
     * Store of notification choices keyed by team name; it must exist before caricaVista runs,
     * because the loop reads it once for each team.
     */
    private StorageNotifiche appPrefs;


    /**
     * Returns a new instance of this fragment.
     */
    public static FragmentNotifiche newInstance() {
        FragmentNotifiche fragment = new FragmentNotifiche();
        return fragment;
    }

    public FragmentNotifiche() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
            this.view = inflater.inflate(R.layout.notifiche_layout, null);

            // Created before caricaVista on purpose: calling caricaVista first would hit a null
            // appPrefs on the first team.
            appPrefs = new StorageNotifiche(getActivity().getApplicationContext(), "NOTIFICHE");

            caricaVista();

        return view;
    }

    public void caricaVista() {
            // Typed as Object because it ends up holding both SquadraLista rows and Separatore
            // headers; final so the click listener below can scan it later.
            final ArrayList<Object> notificaList = new ArrayList<Object>();

            DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            try {
                InputStream squadre = null;
                AssetManager assetManager = getActivity().getApplicationContext().getAssets();
                try {
                    // The stream is opened inside the inner try so the finally block can close it
                    // whether parsing succeeds or throws.
                    squadre = assetManager.open("xml/Squadre.xml");
                    builder = xmlFactory.newDocumentBuilder();
                    Document document = builder.parse(squadre);
                    NodeList nodeList = document.getElementsByTagName("Squadra");
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Boolean exist = false;
                        // The first child of each Squadra element is its text, the team name, used
                        // here as the preference key; any stored value other than the empty string
                        // marks the team as already chosen.
                        if (!appPrefs.getValoreByKey(nodeList.item(i).getFirstChild().getNodeValue()).equals(""))
                        {
                            exist = true;
                        }

                        SquadraLista not = new SquadraLista();
                        not.Nome = ((Element) nodeList.item(i)).getFirstChild().getNodeValue();
                        not.check = exist;
                        notificaList.add(not);
                    }
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } finally {
                    // A failure in close surfaces as an IOException and is caught by the outer
                    // handler; on any parse error the list keeps the teams read so far and is
                    // still shown.
                    if (squadre != null)
                        squadre.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // String.compareTo orders by character codes, so the names are sorted case-sensitively
            // before the separators are placed.
            Collections.sort(notificaList, new Comparator<Object>() {
                @Override
                public int compare(final Object object1, final Object object2) {
                    return ((SquadraLista) object1).Nome.compareTo(((SquadraLista) object2).Nome);
                }
            });

            // Insert a separator before each new initial letter
            String inizialePrecedente = "";
            // Size grows with each insert, so the loop covers the whole list. Example [Ajax,
            // Atalanta, Bologna]: at i=0 "A" is inserted before Ajax; Ajax and Atalanta match "A";
            // at i=3 Bologna differs, so "B" is inserted there; the final list is [A, Ajax,
            // Atalanta, B, Bologna].
            for (int i = 0; i < notificaList.size(); i++)
            {
                // The cast holds because every separator is inserted at index i and the loop then
                // moves on to i+1, which is the item that was pushed forward, so it never reads a
                // separator.
                SquadraLista item = (SquadraLista) notificaList.get(i);
                if (inizialePrecedente.equals(""))
                {
                    inizialePrecedente = item.Nome.toUpperCase().substring(0, 1);
                    notificaList.add(i, new Separatore(inizialePrecedente));
                }
                else if (!inizialePrecedente.equals(item.Nome.toUpperCase().substring(0, 1)))
                {
                    inizialePrecedente = item.Nome.toUpperCase().substring(0, 1);
                    notificaList.add(i, new Separatore(inizialePrecedente));
                }
            }

                final ArrayAdapterNotifica dataAdapter = new ArrayAdapterNotifica(notificaList, getActivity(), getActivity());
                final ListView listView = (ListView) view.findViewById(R.id.notificheListView);
                // Assign adapter to ListView
                listView.setAdapter(dataAdapter);
            // ListView Item Click Listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {



                    // Only header rows are handled by this listener; a tap on a team row does
                    // nothing here.
                    if (parent.getAdapter().getItem(position).getClass().equals(com.fenvivex.tile.livescore.model.Separatore.class)) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.dialog_gridview);
                        final GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
                        ArrayList<String> items = new ArrayList<String>();
                        final ArrayList<Integer> itemsIndex = new ArrayList<Integer>();

                        // Collects each header's letter with its index in notificaList, so that a
                        // grid cell at position p maps to list position itemsIndex[p].
                        for (int i = 0; i < notificaList.size(); i++) {
                            if (notificaList.get(i).getClass().equals(com.fenvivex.tile.livescore.model.Separatore.class)) {
                                items.add(((Separatore) notificaList.get(i)).testo);
                                itemsIndex.add(i);
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.dialog_gridview_item, items);
                        gridView.setAdapter(adapter);

                        dialog.setTitle(R.string.filtra);

                        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                        // if button is clicked, close the dialog
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                dialog.dismiss();
                                // Closing the dialog first and then scrolling brings the chosen
                                // letter's header to the top of the ListView.
                                listView.setSelection(itemsIndex.get(position));
                            }
                        });

                        dialog.show();

                        return;
                    }


                }

            });

            _vistaCaricata = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



}
