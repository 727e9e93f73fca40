/*
 * Builds the rows of a player's statistics list, in which section headers are followed by rows of
 * statistic labels and values, and turns a tap on any statistic into a launch of the detail
 * screen. The constructor keeps the items, player id and player name. getView picks the layout
 * from Item.isSection(). Every click listener reads the item one position above its row and, if
 * that item is a section, passes its title and link with a fixed statistic code to naviga. naviga
 * starts ProfiloCalciatoreDettaglio with those values plus the stored player id and name, so a
 * statistics row has to come directly after its section in the list.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvivex.tile.livescore.ProfiloCalciatoreDettaglio;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.Item;
import com.fenvivex.tile.livescore.model.SectionItem;
import com.fenvivex.tile.livescore.model.StatisticheCalciatore;

import java.util.ArrayList;

public class ArrayAdapterStatistiche extends ArrayAdapter<Item> {

	/**
	 * Player id and name are fixed at construction and passed unchanged into every detail intent
	 * built by naviga.
	 */
	private String idCalciatore;
	private String nomeGiocatore;
	private Context context;
	private LayoutInflater vi;
	/**
	 * This is the same list handed to the superclass; getView and the click handlers read it by
	 * position, so changes to it show up on the next bind or click.
	 */
	private ArrayList<Item> items;
	
	public ArrayAdapterStatistiche(ArrayList<Item> items, Context context,String idCalciatore,String nomeGiocatore) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		// The inflater is obtained once here and reused for every row.
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.idCalciatore=idCalciatore;
		this.nomeGiocatore=nomeGiocatore;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		final Item i = items.get(position);
		if (i != null) {
			// The cast relies only on the isSection flag: section items must be SectionItem and
			// all others StatisticheCalciatore, or the cast throws ClassCastException.
			if(i.isSection()){
				SectionItem si = (SectionItem)i;
				v = vi.inflate(R.layout.list_item_section, null);
				
				// Clearing both listeners and the long-click flag stops the header row from
				// reacting to taps or long presses.
				v.setOnClickListener(null);				
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
				// Header colours are set in code and override whatever the section layout
				// declares.
				sectionView.setBackgroundColor(Color.parseColor("#158715"));
				sectionView.setTextColor(Color.parseColor("#FFFFFF"));
				// The section's link is also shown in the header, and it is the same value the
				// statistic rows below pass to naviga.
				TextView liinkView=(TextView) v.findViewById(R.id.linkEvento);
				liinkView.setText(si.getLink());
			}else{
				StatisticheCalciatore ei = (StatisticheCalciatore)i;
				v = vi.inflate(R.layout.statistiche_calciatore_item, null);
				// Each statistic has a label view and a value view with the N suffix, and each is
				// filled from the getter of the same name.
				final TextView ammonizioni = (TextView)v.findViewById(R.id.ammonizioni);
				final TextView ammonizioniN = (TextView)v.findViewById(R.id.ammonizioniN);
				
				final TextView espulsioni = (TextView)v.findViewById(R.id.espulsioni);
				final TextView espulsioniN = (TextView)v.findViewById(R.id.espulsioniN);
				final TextView sostituzioni = (TextView)v.findViewById(R.id.sostituzioni);
				final TextView sostituzioniN = (TextView)v.findViewById(R.id.sostituzioniN);
				final TextView subentri = (TextView)v.findViewById(R.id.subentri);
				final TextView subentriN = (TextView)v.findViewById(R.id.subentriN);
				final TextView goal = (TextView)v.findViewById(R.id.goal);
				final TextView goalN = (TextView)v.findViewById(R.id.goalN);
				final TextView autogoal = (TextView)v.findViewById(R.id.autogoal);
				final TextView autogoalN = (TextView)v.findViewById(R.id.autogoalN);
				final TextView rigori = (TextView)v.findViewById(R.id.rigori);
				final TextView rigoriN = (TextView)v.findViewById(R.id.rigoriN);
				final TextView rigorisbagliati = (TextView)v.findViewById(R.id.rigorisbagliati);
				final TextView rigorisbagliatiN = (TextView)v.findViewById(R.id.rigorisbagliatiN);

				final TextView assisit = (TextView)v.findViewById(R.id.assisit);
				final TextView assisitN = (TextView)v.findViewById(R.id.assisitN);

				// Each view is filled only if the inflated layout contains its id, so a missing id
				// skips that one view instead of failing the whole bind.
				if (ammonizioni != null) {
					ammonizioni.setText(ei.getAmmonizioni());
				} 
				if (ammonizioniN != null) {
					ammonizioniN.setText(ei.getAmmonizioniN());
				} 
				if (espulsioni != null) {
					espulsioni.setText(ei.getEspulsioni());
				} 
				if (espulsioniN != null) {
					espulsioniN.setText(ei.getEspulsioniN());
				} 

				if (sostituzioni != null) {
					sostituzioni.setText( ei.getSostituzioni());
				} 
				if (sostituzioniN != null) {
					sostituzioniN.setText( ei.getSostituzioniN());
				} 
				if (subentri != null) {
					subentri.setText(ei.getSubentri());
				} 
				if (subentriN != null) {
					subentriN.setText(ei.getSubentriN());
				} 
				if (goal != null) {
					goal.setText(ei.getGoal());
				} 
				if (goalN != null) {
					goalN.setText(ei.getGoalN());
				} 
				if (autogoal != null) {
					autogoal.setText(ei.getAutogoal());
				} 
				if (autogoalN != null) {
					autogoalN.setText(ei.getAutogoalN());
				} 
				if (rigori != null) {
					rigori.setText( ei.getRigori());
				} 
				if (rigoriN != null) {
					rigoriN.setText( ei.getRigoriN());
				} 
				if (rigorisbagliati != null) {
					rigorisbagliati.setText( ei.getRigorisbagliati());
				} 
				if (rigorisbagliatiN != null) {
					rigorisbagliatiN.setText(	ei.getRigorisbagliatiN());
				} 
				if (assisit != null) {
					assisit.setText( ei.getAssisit());
				} 
				if (assisitN != null) {
					assisitN.setText( ei.getAssisitN());
				} 

				// each statistic opens the detail for the section placed just above this row
				ammonizioni.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final TextView sectionView = (TextView) v;
						// position is the value captured when this row was bound, but the item at
						// position-1 is read at click time; if that item is not a section the tap
						// does nothing.
						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							// The first argument is a fixed code for this statistic, and a label
							// and its value pass the same code, so tapping either view of a pair
							// opens the same detail.
							naviga("YC", si.getTitle(),si.getLink());
						}
					}
				});


				ammonizioniN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("YC", si.getTitle(),si.getLink());
						}
					}
				});

				// The remaining pairs follow the same pattern and differ only in the code they
				// pass.
				espulsioni.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("RC", si.getTitle(),si.getLink());
						}
					}
				});

				espulsioniN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("RC", si.getTitle(),si.getLink());
						}
					}
				});

				sostituzioni.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("SO", si.getTitle(),si.getLink());
						}
					}
				});
				sostituzioniN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("SO", si.getTitle(),si.getLink());
						}
					}
				});
				subentri.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("SI", si.getTitle(),si.getLink());
						}
					}
				});

				subentriN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("SI", si.getTitle(),si.getLink());
						}
					}
				});
				goal.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("RG", si.getTitle(),si.getLink());
						}
					}
				});

				goalN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("RG", si.getTitle(),si.getLink());
						}
					}
				});
				autogoal.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("OG", si.getTitle(),si.getLink());
						}
					}
				});

				autogoalN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("OG", si.getTitle(),si.getLink());
						}
					}
				});
				rigori.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("PE", si.getTitle(),si.getLink());
						}
					}
				});

				rigoriN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("PE", si.getTitle(),si.getLink());
						}
					}
				});
				rigorisbagliati.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("MP", si.getTitle(),si.getLink());
						}
					}
				});

				rigorisbagliatiN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("MP", si.getTitle(),si.getLink());
						}
					}
				});
				assisit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("AS", si.getTitle(),si.getLink());
						}
					}
				});

				assisitN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (items.get(position-1).isSection()) {
							SectionItem si = (SectionItem)items.get(position-1);
							naviga("AS", si.getTitle(),si.getLink());
						}
					}
				});

			}
		}
		return v; 
	}
	
	/**
	 * The detail screen receives the statistic code, the player name and id, the section title as
	 * "stage" and the section link as "link".
	 */
	private void naviga(final String idStatistiche, final String stage,final String link) {

		Intent intent=new Intent(context,ProfiloCalciatoreDettaglio.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// setFlags replaces the flags set on the previous line, so the intent carries
		// FLAG_ACTIVITY_NEW_TASK, which lets startActivity run from a Context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("idStatistiche", idStatistiche);
		intent.putExtra("nome", nomeGiocatore);
		intent.putExtra("stage", stage);
		intent.putExtra("idGiocatore", idCalciatore);
		intent.putExtra("link", link);
		// The activity is started from the context given to the constructor.
		context.startActivity(intent);
		
	}

	


}
