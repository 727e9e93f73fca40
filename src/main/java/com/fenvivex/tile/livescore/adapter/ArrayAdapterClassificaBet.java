package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.ClassficaGiocatoreModel;

import java.util.List;

/**
 * Binds each ClassficaGiocatoreModel to a row of R.layout.bet_classifica_item; unlike the other
 * adapters, the text and background colors come from each item.
 */
public class ArrayAdapterClassificaBet extends ArrayAdapter<ClassficaGiocatoreModel> {

	// items shown by this adapter
	private List<ClassficaGiocatoreModel> marcatoreList;

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is filled
	 * once per inflated row.
	 */
	private static class MarcatoreHolder {
		TextView posizione;
		TextView nomeGiocatore;
		TextView goal;
		TextView andamento;
		LinearLayout linearLayoutMarcatoriItem;

	}

	private Context context;

	public ArrayAdapterClassificaBet(List<ClassficaGiocatoreModel> marcatoreList,
			Context ctx) {

		super(ctx, R.layout.bet_classifica_item, marcatoreList);

		this.marcatoreList = marcatoreList;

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
		return marcatoreList.size();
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
	public ClassficaGiocatoreModel getItem(int position)
	{
		return marcatoreList.get(position);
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
		// The row id is the item's hashCode, so two items with equal hash codes get the same id.
		return marcatoreList.get(position).hashCode();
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
		

		final ClassficaGiocatoreModel item = marcatoreList.get(position);
		MarcatoreHolder holder = new MarcatoreHolder();

		// Only a null convertView is inflated; a recycled view must carry the MarcatoreHolder set
		// here, or the cast below throws.
		if (convertView == null) 
		{
			// inflate custom row layout
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.bet_classifica_item, null);
			// wireup the holder object
			holder.goal = (TextView) v.findViewById(R.id.goal);
			holder.nomeGiocatore = (TextView) v.findViewById(R.id.nomeGiocatore);
			holder.posizione = (TextView) v.findViewById(R.id.posizione);
			holder.linearLayoutMarcatoriItem = (LinearLayout) v.findViewById(R.id.linearLayoutMarcatoriItem);
			holder.andamento = (TextView) v.findViewById(R.id.andamento);
			
							
			// store the holder with the view.
			v.setTag(holder);
		} else 
		{
			holder = (MarcatoreHolder) v.getTag();

		}

		// wireup the controls to the data source
		holder.goal.setText(item.punti);
		// The view named goal above shows the item's punti field.
		holder.nomeGiocatore.setText(item.nomeGiocatore);
		holder.posizione.setText(item.posizione);
		holder.andamento.setText(item.andamento);
		// andamentoColore and coloreSfondo go straight to setTextColor and setBackgroundColor, so
		// they must be ARGB color ints, not color resource ids.
		holder.andamento.setTextColor(item.andamentoColore); 
		// The background is set on every bind, so a recycled row never keeps the previous item's
		// color.
		holder.linearLayoutMarcatoriItem.setBackgroundColor(item.coloreSfondo);
		
	


	
		return v;
	}

	
}
