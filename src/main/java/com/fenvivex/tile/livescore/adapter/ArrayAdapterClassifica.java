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
import com.fenvivex.tile.livescore.model.ClassficaModel;

import java.util.List;

import utility.ImageStorage;

/**
 * Binds each ClassficaModel to a row of R.layout.classifica_layout_item, reusing rows through a
 * ClassificaHolder stored as the view tag.
 */
public class ArrayAdapterClassifica extends ArrayAdapter<ClassficaModel> {

	// items shown by this adapter
	private List<ClassficaModel> classificaList;
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is filled
	 * once, when the row is inflated.
	 */
	private static class ClassificaHolder {
		TextView id;
		TextView nomeSquadra;
		TextView PartiteN;
		TextView PartiteP;
		TextView PartiteV;
		TextView punti;
		TextView PartiteG;
		LinearLayout linearLayoutClassificaItem;
		ImageView immagine;
		TextView posizione;
	}

	private Context context;

	public ArrayAdapterClassifica(List<ClassficaModel> classificaList,
			Context ctx) {

		super(ctx, R.layout.classifica_layout_item, classificaList);

		// Kept by reference, so getCount and getView read whatever the caller's list holds at the
		// time of the call.
		this.classificaList = classificaList;

		context = ctx;
	}
	

	

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() 
	{
		return classificaList.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public ClassficaModel getItem(int position)
	{
		return classificaList.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position)
	{
		// The row id is the item's hashCode, so ids are not guaranteed unique: items with equal
		// hash codes share an id.
		return classificaList.get(position).hashCode();
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Check if an existing view is being reused, otherwise inflate a new view from custom row layout
		View v = convertView;
		
		final ClassficaModel item = classificaList.get(position);
		ClassificaHolder holder = new ClassificaHolder();

		// Only a null convertView is inflated; a recycled view must carry the ClassificaHolder set
		// in this branch, or the cast below throws.
		if (convertView == null) 
		{
			// inflate custom row layout
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the inflater does not apply the root element's layout
			// params from the XML.
			v = vi.inflate(R.layout.classifica_layout_item, null);
			// wireup the holder object
			holder.id = (TextView) v.findViewById(R.id.idSquadra);
			holder.posizione = (TextView) v.findViewById(R.id.posizione);
			holder.immagine = (ImageView) v.findViewById(R.id.immagine);
			holder.nomeSquadra = (TextView) v.findViewById(R.id.nomeSquadra);
			holder.punti = (TextView) v.findViewById(R.id.punti);
			holder.PartiteG = (TextView) v.findViewById(R.id.PartiteG);
			holder.PartiteV = (TextView) v.findViewById(R.id.PartiteV);
			holder.PartiteN = (TextView) v.findViewById(R.id.PartiteN);
			holder.PartiteP = (TextView) v.findViewById(R.id.PartiteP);
			holder.linearLayoutClassificaItem = (LinearLayout) v.findViewById(R.id.linearLayoutClassificaItem);
								
			// store the holder with the view.
			v.setTag(holder);
		} else 
		{
			holder = (ClassificaHolder) v.getTag();

		}

		// wireup the controls to the data source
		holder.id.setText(item.id);
		
		// The logo file name is the team name as given plus ".png", e.g. "Team A" becomes "Team
		// A.png"; no case or space change is made.
		ImageStorage.setImageViewLogoSquadra(item.nomeSquadra +".png",holder.immagine, context);
			
		holder.posizione.setText(item.posizione);
		holder.nomeSquadra.setText(item.nomeSquadra);
		holder.punti.setText(item.punti);
		holder.PartiteG.setText(item.PartiteG);
		holder.PartiteV.setText(item.PartiteV);
		holder.PartiteP.setText(item.PartiteP);
		holder.PartiteN.setText(item.PartiteN);
		
		if(position % 2 == 0)
		{
			holder.linearLayoutClassificaItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
		}
		else
		{
			holder.linearLayoutClassificaItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		
	
		return v;
	}

	
}
