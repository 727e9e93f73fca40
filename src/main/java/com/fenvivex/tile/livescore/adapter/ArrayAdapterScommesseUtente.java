/*
 * Shows each user bet as a row with date, both team logos and names, score, bet choice, stake
 * arithmetic and outcome. getView inflates a row only when there is nothing to recycle and keeps
 * its child views in a holder stored in the view tag. Every field is then rebound from the
 * ScommessaUtente at that position. The outcome colour tints the choice text, the net figures and
 * the two divider lines.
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
import com.fenvivex.tile.livescore.model.ScommessaUtente;

import java.util.List;

import utility.ImageStorage;

public class ArrayAdapterScommesseUtente extends ArrayAdapter<ScommessaUtente>{
	private List<ScommessaUtente> calendarioList;
	private Context context;

	
	
		   public ArrayAdapterScommesseUtente(List<ScommessaUtente> scommesseList, Context ctx) {
			  // getView below inflates scommessa_layout_item itself instead of the resource passed
			  // here.
			  super(ctx, R.layout.calendario_layout_item, scommesseList);
			   this.calendarioList = scommesseList;
			   this.context = ctx;
			
		}
		@Override
		public int getCount() {
		  return calendarioList.size();
		}

		@Override
		public ScommessaUtente getItem(int position) {
		  return calendarioList.get(position);
		}

		@Override
		public long getItemId(int position) {
		  // Ids come from the element's hashCode, so two equal bets share an id.
		  return calendarioList.get(position).hashCode();
		}
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        //viewholder pattern ->
		    	View v = convertView;
		    	ScommessaUtente calendNow = calendarioList.get(position);
		        // This holder is used only when a new view is inflated; on recycle it is swapped
		        // for the one in the tag.
		        ClaendarioHolder holder =new ClaendarioHolder();
		        if(convertView==null)
		        	{
		        	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            // Inflating with a null parent means the row's root layout parameters are not
		            // applied from a parent.
		            v = vi.inflate(R.layout.scommessa_layout_item, null);
		           
		            holder.dataCalendario = (TextView) v.findViewById(R.id.dataCalendario);
		            holder.immagine1 = (ImageView)v.findViewById(R.id.immagine1);
		            holder.immagine2 = (ImageView)v.findViewById(R.id.immagine2);
		            holder.scoreCalendario = (TextView) v.findViewById(R.id.scoreCalendario);
		            holder.team1Calendario = (TextView) v.findViewById(R.id.team1Calendario);
		            holder.team2Calendario = (TextView) v.findViewById(R.id.team2Calendario);
		            
		            holder.nomeScommessaHtml = (TextView) v.findViewById(R.id.nomeScommessaHtml);
		            holder.quota = (TextView) v.findViewById(R.id.quota);
		            holder.per = (TextView) v.findViewById(R.id.per);
		            holder.puntata = (TextView) v.findViewById(R.id.puntata);
		            holder.uguale = (TextView) v.findViewById(R.id.uguale);
		            holder.vincita = (TextView) v.findViewById(R.id.vincita);
		            holder.stringaEarnedLost = (TextView) v.findViewById(R.id.stringaEarnedLost);
		            holder.andamentoNetto = (TextView) v.findViewById(R.id.andamentoNetto);
		            holder.vincitaNetta = (TextView) v.findViewById(R.id.vincitaNetta);
		            holder.linea1 = (LinearLayout) v.findViewById(R.id.linea1);
		            holder.linea2 = (LinearLayout) v.findViewById(R.id.linea2);
		           
		            // Keeping the holder in the tag is what allows the else branch to skip every
		            // lookup on recycled rows.
		            v.setTag(holder);
		        }
		        else
		        	{
		            holder = (ClaendarioHolder)v.getTag();
		        }
		        //the views are now pointing to the correct data
		        
		        holder.dataCalendario.setText(calendNow.data);
		        // Logo files are named after the team with ".png" appended, so "Lazio" loads
		        // "Lazio.png".
		        ImageStorage.setImageViewLogoSquadra( calendNow.team1+".png", holder.immagine1, context);
		        ImageStorage.setImageViewLogoSquadra( calendNow.team2+".png", holder.immagine2, context);
		       holder.scoreCalendario.setText(calendNow.score1);
		        holder.team1Calendario.setText(calendNow.team1);
		        holder.team2Calendario.setText(calendNow.team2);
		        
		        // Masking with 0xFFFFFF drops the alpha byte before formatting: a colour of
		        // 0xFF00AA00 gives "#00AA00", which wraps only the chosen outcome after the colon.
		        holder.nomeScommessaHtml.setText(Html.fromHtml(calendNow.nomeScommessa+": <font color=\""+ String.format("#%06X", (0xFFFFFF & calendNow.coloreEsitoScommessa))+"\">" +  calendNow.scelta));
		        holder.quota.setText(calendNow.quota);
		        holder.per.setText(calendNow.per);
		        
		        holder.puntata.setText(calendNow.puntata);
		        holder.uguale.setText(calendNow.uguale);
		        holder.vincita.setText(calendNow.vincita);
		        holder.stringaEarnedLost.setText(calendNow.stringaEarnedLost);
		        holder.andamentoNetto.setText(calendNow.andamentoNetto);
		        // Every field is set on every call, so nothing from an item previously shown in a
		        // recycled row stays visible.
		        holder.andamentoNetto.setTextColor(calendNow.coloreEsitoScommessa);
		        holder.vincitaNetta.setText(calendNow.vincitaNetta);
		        holder.vincitaNetta.setTextColor(calendNow.coloreEsitoScommessa);
		        // The divider lines use the same outcome colour as the net figures, so a row's
		        // colouring changes as one.
		        holder.linea1.setBackgroundColor(calendNow.coloreEsitoScommessa);
		        holder.linea2.setBackgroundColor(calendNow.coloreEsitoScommessa);
		        return v;
		    }

		    /**
		     * Groups the child views of one bet row so binding can reach them directly through the
		     * view tag.
		     */
		    private static class ClaendarioHolder { //privato e statico non dovrebbe togliere memoria al gc
		    	
		        TextView dataCalendario;
		        ImageView immagine1;
		        ImageView immagine2;
		        TextView scoreCalendario;
		        TextView team1Calendario;
		        TextView team2Calendario;

		        TextView nomeScommessaHtml;
		        TextView quota;
		        TextView per;
		        TextView puntata;
		        TextView uguale;
		        TextView vincita;
		        TextView stringaEarnedLost;
		        TextView andamentoNetto;
		        TextView vincitaNetta;
		        LinearLayout linea1;
		        LinearLayout linea2;

		       
		    }
}
