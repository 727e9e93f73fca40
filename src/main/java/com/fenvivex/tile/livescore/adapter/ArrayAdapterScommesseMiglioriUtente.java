/*
 * Shows each BestBet as a large card. The match details of its best bet appear only when that bet
 * exists. Win points, the two counters and the bet name are always shown. getView reuses recycled
 * views through a holder kept in the view's tag. Colour-dependent widgets all take the same
 * outcome colour from the bet.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.BestBet;

import java.util.List;

import utility.ImageStorage;

public class ArrayAdapterScommesseMiglioriUtente extends
		ArrayAdapter<BestBet> {
	/**
	 * The same list is passed to the superclass, so getCount and getItem agree with what
	 * ArrayAdapter sees.
	 */
	private List<BestBet> calendarioList;
	private Context context;

	public ArrayAdapterScommesseMiglioriUtente(List<BestBet> scommesseList,
			Context ctx) {
		super(ctx, R.layout.scommessa_migliore_big_item, scommesseList);
		this.calendarioList = scommesseList;
		this.context = ctx;

	}

	@Override
	public int getCount() {
		return calendarioList.size();
	}

	@Override
	public BestBet getItem(int position) {
		return calendarioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Equal BestBet objects produce the same id, since it comes straight from hashCode.
		return calendarioList.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// viewholder pattern ->
		View v = convertView;
		BestBet calendNow = calendarioList.get(position);
		// A fresh holder is created on every call but replaced by the stored one when a view is
		// recycled.
		ClaendarioHolder holder = new ClaendarioHolder();
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout inflated here is the same resource given to the superclass constructor.
			v = vi.inflate(R.layout.scommessa_migliore_big_item, null);

			holder.dataCalendario = (TextView) v
					.findViewById(R.id.dataCalendario);
			holder.immagine1 = (ImageView) v.findViewById(R.id.immagine1);
			holder.immagine2 = (ImageView) v.findViewById(R.id.immagine2);
			holder.scoreCalendario = (TextView) v
					.findViewById(R.id.scoreCalendario);
			holder.team1Calendario = (TextView) v
					.findViewById(R.id.team1Calendario);
			holder.team2Calendario = (TextView) v
					.findViewById(R.id.team2Calendario);

			holder.nomeScommessaHtml = (TextView) v
					.findViewById(R.id.nomeScommessaHtml);
			holder.quota = (TextView) v.findViewById(R.id.quota);
			holder.per = (TextView) v.findViewById(R.id.per);
			holder.puntata = (TextView) v.findViewById(R.id.puntata);
			holder.uguale = (TextView) v.findViewById(R.id.uguale);
			holder.vincita = (TextView) v.findViewById(R.id.vincita);
			holder.stringaEarnedLost = (TextView) v
					.findViewById(R.id.stringaEarnedLost);
			holder.andamentoNetto = (TextView) v
					.findViewById(R.id.andamentoNetto);
			holder.vincitaNetta = (TextView) v.findViewById(R.id.vincitaNetta);
			holder.linea1 = (LinearLayout) v.findViewById(R.id.linea1);
			holder.linea2 = (LinearLayout) v.findViewById(R.id.linea2);
			
			holder.migliorscommessaLY = (LinearLayout) v
					.findViewById(R.id.migliorscommessaLY);
			holder.nomeScommessa = (TextView) v.findViewById(R.id.nomeScommessa); 
			
			holder.totalPointsWinTV= (TextView) v.findViewById(R.id.totalPointsWinTV);
			holder.nw= (TextView) v.findViewById(R.id.nw);
			holder.nl= (TextView) v.findViewById(R.id.nl);
			
			
			
			// Storing the holder lets later calls skip all of these findViewById lookups.
			v.setTag(holder);
		} else {
			holder = (ClaendarioHolder) v.getTag();
		}
		// the views are now pointing to the correct data
		if (calendNow.best!=null)
		{
			// Logos are looked up by file name, built as team name plus ".png"; for example "Roma"
			// becomes "Roma.png".
			ImageStorage.setImageViewLogoSquadra( calendNow.best.team1+".png", holder.immagine1, context);
			ImageStorage.setImageViewLogoSquadra( calendNow.best.team2+".png", holder.immagine2, context);
			
			holder.scoreCalendario.setText( calendNow.best.score1);
			holder.team1Calendario.setText( calendNow.best.team1);
			holder.team2Calendario.setText(calendNow.best.team2);
			
			// The outcome colour is masked to its low 24 bits and formatted as six hex digits, so
			// 0xFFFF0000 becomes "#FF0000"; only the choice text after the colon is coloured.
			holder.nomeScommessaHtml.setText(	Html.fromHtml(calendNow.best.nomeScommessa+": <font color=\""+ String.format("#%06X", (0xFFFFFF & calendNow.best.coloreEsitoScommessa))+"\">" +  calendNow.best.scelta));
			
			holder.quota.setText(calendNow.best.quota);
			holder.per.setText(calendNow.best.per);
	
			holder.puntata.setText(calendNow.best.puntata);
			holder.uguale.setText(calendNow.best.uguale);
			holder.vincita.setText( calendNow.best.vincita);
			
			holder.stringaEarnedLost.setText(calendNow.best.stringaEarnedLost);
			holder.andamentoNetto.setText(calendNow.best.andamentoNetto);
			// The net result, net winnings and both divider lines share the outcome colour, so
			// they change together.
			holder.andamentoNetto.setTextColor( calendNow.best.coloreEsitoScommessa);
			
			holder.vincitaNetta.setText(calendNow.best.vincitaNetta);
			holder.vincitaNetta.setTextColor( calendNow.best.coloreEsitoScommessa);
			
			holder.linea1.setBackgroundColor( calendNow.best.coloreEsitoScommessa);
			holder.linea2.setBackgroundColor( calendNow.best.coloreEsitoScommessa);
			// Visibility is set on both branches because a recycled card may have been hidden for
			// an earlier item without a best bet.
			holder.migliorscommessaLY.setVisibility(View.VISIBLE);
			
		}
		else holder.migliorscommessaLY.setVisibility(View.GONE);
		// The label comes from resources, followed by the point total and "pt"; with w_ equal to
		// 12 it ends in "12pt".
		holder.totalPointsWinTV.setText(context.getString(R.string.bet_stat_totalpointwin)+" "+String.valueOf(calendNow.w_)+"pt");
		// The counters are turned into strings with String.valueOf before being set as text.
		holder.nw.setText(String.valueOf(calendNow.nw_));
		holder.nl.setText(String.valueOf(calendNow.nl_));
		holder.nomeScommessa.setText(calendNow.nomeScommessa);
		return v;
}
	/**
	 * Caches every child view of a card; it is filled once per inflated view and reused through
	 * the view tag.
	 */
	private static class ClaendarioHolder {
		
		TextView scoreCalendario;
		TextView team1Calendario;
	    TextView team2Calendario;
		LinearLayout linea1;
		LinearLayout linea2;
		
		TextView dataCalendario;// non serve nei big
		ImageView immagine1;
		ImageView immagine2;
		TextView nomeScommessa;
		TextView nomeScommessaHtml;
		TextView quota;
		TextView per;
		TextView puntata;
		TextView uguale;
		TextView vincita;
		TextView stringaEarnedLost;
		TextView andamentoNetto;
		TextView vincitaNetta;
		
		LinearLayout migliorscommessaLY;
		TextView totalPointsWinTV;
		TextView nw;
		TextView nl;
		
	}
}
