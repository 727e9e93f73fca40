/*
 * Adapts a mixed list of matches and separator headings to two row layouts. getItemViewType
 * classifies each element by its exact class, and getViewTypeCount reports two types so the list
 * recycles a row only into a row of the same type. getView inflates or reuses the matching holder.
 * It then binds either the match fields and odds or the separator text. Any exception while
 * binding is logged and the current convertView is returned as it stands.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.PartitaModel;
import com.fenvivex.tile.livescore.model.Separatore;

import java.util.List;

import utility.App;
import utility.ImageStorage;

public class ArrayAdapterCalendarioGrupped extends ArrayAdapter<Object> {
    private List<Object> calendarioList;
    private Context context;

    /**
     * The list is typed Object so matches and separators can be interleaved in display order.
     */
    public ArrayAdapterCalendarioGrupped(List<Object> calendarioList, Context ctx) {
        super(ctx, R.layout.calendario_layout_item, calendarioList);
        this.calendarioList = calendarioList;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return this.calendarioList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.calendarioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.calendarioList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            SeparatoreHolder holderSeparatore = null;
            CalendarioHolder holderCalendario = null;
            // The type decides both which layout is inflated and which holder class a recycled
            // view's tag is cast to. This relies on the list handing back only a convertView of
            // the same type.
            int type = getItemViewType(position);

            if (convertView == null) {
                 switch (type) {
                    case 0:
                        holderCalendario = new CalendarioHolder();
                        LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = vi.inflate(R.layout.calendario_layout_item, null);
                        holderCalendario.dataCalendario = (TextView) convertView.findViewById(R.id.dataCalendario);
                        holderCalendario.idCalendarioPartita = (TextView) convertView.findViewById(R.id.idCalendarioPartita);
                        holderCalendario.immagine1 = (ImageView) convertView.findViewById(R.id.immagine1);
                        holderCalendario.immagine2 = (ImageView) convertView.findViewById(R.id.immagine2);
                        holderCalendario.scoreCalendario = (TextView) convertView.findViewById(R.id.scoreCalendario);
                        holderCalendario.team1Calendario = (TextView) convertView.findViewById(R.id.team1Calendario);
                        holderCalendario.team2Calendario = (TextView) convertView.findViewById(R.id.team2Calendario);
                        holderCalendario.linearLayoutCalendarioItem = (LinearLayout) convertView.findViewById(R.id.linearLayoutCalendarioItem);
                        holderCalendario.odds = (LinearLayout) convertView.findViewById(R.id.odds);
                        holderCalendario._1 = (TextView) convertView.findViewById(R.id.odd_1);
                        holderCalendario._2 = (TextView) convertView.findViewById(R.id.odd_2);
                        holderCalendario._x = (TextView) convertView.findViewById(R.id.odd_x);
                        convertView.setTag(holderCalendario);
                        break;
                    case 1:
                        holderSeparatore = new SeparatoreHolder();
                        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = inflater.inflate(R.layout.live_item_separatore, null);
                        holderSeparatore.strigagenerica = (TextView) convertView.findViewById(R.id.separatoreTextView);
                        convertView.setTag(holderSeparatore);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        holderCalendario = (CalendarioHolder)convertView.getTag();
                        break;
                    case 1:
                        holderSeparatore = (SeparatoreHolder) convertView.getTag();
                        break;
                }
            }

            switch (type) {
                case 0:
                    // A type-0 element is cast to PartitaModel; an element of any other class that
                    // reaches here throws and is caught below.
                    PartitaModel p = (PartitaModel) calendarioList.get(position);

                    holderCalendario.dataCalendario.setText(p.data);
                    holderCalendario.idCalendarioPartita.setText(p.id);
                    ImageStorage.setImageViewLogoSquadra(p.team1 + ".png", holderCalendario.immagine1, this.context);
                    ImageStorage.setImageViewLogoSquadra(p.team2 + ".png", holderCalendario.immagine2, this.context);
                    holderCalendario.scoreCalendario.setText(p.score1);
                    holderCalendario.team1Calendario.setText(p.team1);
                    holderCalendario.team2Calendario.setText(p.team2);
                    holderCalendario.linearLayoutCalendarioItem.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    // The three odds are shown as strings. A match read without odds has a null
                    // _1Bet.
                    holderCalendario._1.setText(p._1Bet);
                    // _x and _2 are bound without checks; a null value leaves the TextView empty.
                    holderCalendario._x.setText(p._xBet);
                    holderCalendario._2.setText(p._2Bet);

                    // The odds row is shown only when the home odd is non-empty, and hidden
                    // otherwise, also on a recycled row that showed another match's odds.
                    if(p._1Bet != null && !p._1Bet.equals("")) {
                        if (p.status == 1){
                            holderCalendario.odds.setVisibility(View.VISIBLE);
                        }else{
                            holderCalendario.odds.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holderCalendario.odds.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    Separatore s = (Separatore) calendarioList.get(position);
                    holderSeparatore.strigagenerica.setText(s.testo);
                    break;
            }
        } catch (Exception e) {
            // Logged at debug level with the position. The returned view may be partly bound.
            Log.d(App.LOGCATTAG, "getView in  " + position, e);
        }
        return convertView;
    }

    /**
     * Compares exact classes: PartitaModel gives 0, Separatore gives 1, and any other class,
     * including subclasses of either, gives 0. An exception such as an out-of-range position is
     * logged and 0 is returned.
     */
    @Override
    public int getItemViewType(int position) {
       int viewType = 0;
        try{
            if (!calendarioList.get(position).getClass().equals(PartitaModel.class)) {
                if (calendarioList.get(position).getClass().equals(Separatore.class))
                    viewType =  1;
            }
        } catch (Exception ex) {
            Log.d(App.LOGCATTAG, "getItemViewType in  " + position, ex);
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here 0 and 1.
        return 2;
    }

    /**
     * Turns a file name into a drawable id by removing ".png", replacing spaces with underscores
     * and lowercasing: "Team A.png" becomes "team_a". getIdentifier returns 0 when no drawable has
     * that name.
     */
    private int getImmagine(String nomefile) {
        nomefile = nomefile.replace(".png", "").replace(" ", "_").toLowerCase();
        return context.getResources().getIdentifier(nomefile, "drawable", context.getPackageName());
    }


    /**
     * Same views as a plain match row, plus the odds container and the three odd TextViews.
     */
    private static class CalendarioHolder {
        TextView dataCalendario;
        TextView idCalendarioPartita;
        ImageView immagine1;
        ImageView immagine2;
        TextView scoreCalendario;
        TextView team1Calendario;
        TextView team2Calendario;
        LinearLayout linearLayoutCalendarioItem;
        LinearLayout odds;
        TextView _1;
        TextView _x;
        TextView _2;
    }
    /**
     * Holds the single heading TextView of a separator row.
     */
    private static class SeparatoreHolder {
        public TextView strigagenerica;
    }
}
