/*
 * Adapts a list of matches to rows showing date, id, both team logos, score and team names.
 * getView reuses rows through a holder kept as the view's tag. Count, items and ids are read
 * straight from the list passed in, so changes to that list appear once the adapter is notified.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.PartitaModel;

import java.util.List;

import utility.ImageStorage;

public class ArrayAdapterCalendario extends ArrayAdapter<PartitaModel> {
    private List<PartitaModel> calendarioList;
    private Context context;

    public ArrayAdapterCalendario(List<PartitaModel> calendarioList, Context ctx) {
        super(ctx, R.layout.calendario_layout_item, calendarioList);
        this.calendarioList = calendarioList;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return this.calendarioList.size();
    }

    @Override
    public PartitaModel getItem(int position) {
        return this.calendarioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each match's hashCode, so two matches with equal hash codes share an
        // id.
        return this.calendarioList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PartitaModel p = calendarioList.get(position);
        // A new holder is made on every call, but a recycled row replaces it with the one stored
        // in its tag.
        ClaendarioHolder holder = new ClaendarioHolder();
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Child views are looked up only once per newly inflated row and cached in the holder.
            v = vi.inflate(R.layout.calendario_layout_item, null);
            holder.dataCalendario = (TextView)v.findViewById(R.id.dataCalendario);
            holder.idCalendarioPartita = (TextView)v.findViewById(R.id.idCalendarioPartita);
            holder.immagine1 = (ImageView)v.findViewById(R.id.immagine1);
            holder.immagine2 = (ImageView)v.findViewById(R.id.immagine2);
            holder.scoreCalendario = (TextView)v.findViewById(R.id.scoreCalendario);
            holder.team1Calendario = (TextView)v.findViewById(R.id.team1Calendario);
            holder.team2Calendario = (TextView)v.findViewById(R.id.team2Calendario);
            holder.linearLayoutCalendarioItem = (LinearLayout)v.findViewById(R.id.linearLayoutCalendarioItem);
            v.setTag(holder);
        } else {
            holder = (ClaendarioHolder) v.getTag();
        }
        holder.dataCalendario.setText(p.data);
        holder.idCalendarioPartita.setText(p.id);
        // Logos are looked up by team name plus ".png": team "Alpha" gives "Alpha.png".
        ImageStorage.setImageViewLogoSquadra(p.team1 + ".png", holder.immagine1, this.context);
        ImageStorage.setImageViewLogoSquadra(p.team2 + ".png", holder.immagine2, this.context);
        // Only score1 is bound to the score text.
        holder.scoreCalendario.setText(p.score1);
        holder.team1Calendario.setText(p.team1);
        holder.team2Calendario.setText(p.team2);
        if(position%2==0) {
            holder.linearLayoutCalendarioItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.linearLayoutCalendarioItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return v;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class ClaendarioHolder {
        TextView dataCalendario;
        TextView idCalendarioPartita;
        ImageView immagine1;
        ImageView immagine2;
        TextView scoreCalendario;
        TextView team1Calendario;
        TextView team2Calendario;
        LinearLayout linearLayoutCalendarioItem;
    }
}
