/*
 * Binds league menu entries to checkable rows of a DragSortListView, each showing a name and a
 * country flag. The constructor installs the list's click listener, so the list's checked state
 * and each entry's abilitato flag stay in step. A click copies the list's checked state into the
 * entry. getView copies the entry's flag back into the list whenever the row is drawn. menuList is
 * public and backs every count and item, so the adapter shows whatever order that list has.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivex.tile.livescore.CheckableLinearLayout;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class ArrayAdapterCampionati extends ArrayAdapter<MenuPrincipale> {
    public List<MenuPrincipale> menuList;
    private Context context;
    private DragSortListView campionatiListView;
    /**
     * Building the adapter replaces any item click listener already set on the given list.
     */
    public ArrayAdapterCampionati(List<MenuPrincipale> campionatiList, Context ctx, DragSortListView campionatiListView) {
        super(ctx, R.layout.campionato_item, campionatiList);
        this.menuList = campionatiList;
        this.context = ctx;
        this.campionatiListView = campionatiListView;

        // keeps the enabled flag of each item in sync with its checked state
        DragSortListView.OnItemClickListener itemClickListener = new DragSortListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                ListView lv = (ListView) arg0;
                // The list's checked state for the clicked position is read as it stands when the
                // listener runs and copied into abilitato.
                Boolean b = lv.isItemChecked(position);
                if (b) {
                    MenuPrincipale p = menuList.get(position);
                    p.abilitato = true;
                } else {
                    MenuPrincipale p = menuList.get(position);
                    p.abilitato = false;
                }
                // Redraws the rows so getView applies the updated flags again.
                notifyDataSetChanged();
            }
        };
        this.campionatiListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getCount() {
        return this.menuList.size();
    }

    @Override
    public MenuPrincipale getItem(int position) {
        return this.menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.menuList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MenuPrincipale p = menuList.get(position);
        CampionatoHolder holder = new CampionatoHolder();
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.campionato_item, null);
            // Explicit params give each row full width and content height because it was inflated
            // without a parent.
            v.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.nomeCampionato = (CheckedTextView)v.findViewById(R.id.text);
            holder.checkableLinearLayout = (CheckableLinearLayout)v.findViewById(R.id.checkableLinearLayout);
            holder.nazioneImageView = (ImageView)v.findViewById(R.id.nazioneImageView);
            v.setTag(holder);
        } else {
            holder = (CampionatoHolder) v.getTag();
        }

        holder.nomeCampionato.setText(p.descrizione);
        // The flag comes from nazione through getImmagine. With no matching drawable the id is 0,
        // which clears the background.
        holder.nazioneImageView.setBackgroundResource(getImmagine(p.nazione));
        if(p.abilitato){
            // The checked state is set on the list by position, not on the row, so it follows the
            // entry's flag each time the row is drawn.
            this.campionatiListView.setItemChecked(position, true);
        }else{
            this.campionatiListView.setItemChecked(position, false);
        }

        return v;
    }

    private int getImmagine(String nomefile){
        // Removes the "/image/icone/" prefix and ".png", turns spaces into underscores and
        // lowercases: "/image/icone/Some Land.png" becomes "some_land".
        nomefile =  nomefile.replace("/image/icone/", "").replace(".png", "").replace(" ", "_").toLowerCase();
        return context.getResources().getIdentifier(nomefile, "drawable",context.getPackageName());
    }

    /**
     * Caches the row's text, flag and checkable container for recycled rows.
     */
    private static class CampionatoHolder {
        CheckedTextView nomeCampionato;
        ImageView nazioneImageView;
        CheckableLinearLayout checkableLinearLayout;
    }


}
