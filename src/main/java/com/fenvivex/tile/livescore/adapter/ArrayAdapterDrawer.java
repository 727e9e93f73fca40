package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.HeaderDrawer;
import com.fenvivex.tile.livescore.model.ItemDrawer;

import java.util.List;

/**
 * Shows a mixed list of HeaderDrawer and ItemDrawer objects, each with its own layout; view type 0
 * is a header and type 1 an entry.
 */
public class ArrayAdapterDrawer extends ArrayAdapter<Object> {

	// items shown by this adapter (headers and entries)
	private List<Object> drawerList;

	
	private static class HeaderDrawerHolder 
	{
		TextView headerDrawer;
	}
	
	private static class ItemDrawerHolder 
	{
		TextView itemDrawer;
		ImageView imageDrawer;
	}

	private Context context;

	
	public ArrayAdapterDrawer(List<Object> headerDrawerList,Context ctx) 
	{

		// getView below never uses this layout id; it inflates drawer_list_header or
		// drawer_list_item according to the view type.
		super(ctx, R.layout.calendario_layout_item, headerDrawerList);

		this.drawerList = headerDrawerList;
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
		return drawerList.size();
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
	public Object getItem(int position)
	{
		return drawerList.get(position);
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
		return drawerList.get(position).hashCode();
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
		final Object item = drawerList.get(position);
		
		// Check if an existing view is being reused, otherwise inflate a new view from custom row layout
	
		int type = this.getItemViewType(position);
		
		
		HeaderDrawerHolder holderHeader = null;
		ItemDrawerHolder holderItem = null;
		
	
		
		// The list recycles views per type, so a non-null convertView was built for the same type
		// and its tag matches the holder cast in the else branch.
		if (convertView == null) 
		{
			
			switch(type)
			{
			case 0:
				holderHeader = new HeaderDrawerHolder();
				// inflate header row layout
				LayoutInflater headerInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = headerInflater.inflate(R.layout.drawer_list_header, null); 
				holderHeader.headerDrawer = (TextView) convertView.findViewById(R.id.headerDrawerTextView);
	
				// store the holder with the view.
				convertView.setTag(holderHeader);
				break;
			case 1:
				holderItem = new ItemDrawerHolder();
				// inflate item row layout
				LayoutInflater itemInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = itemInflater.inflate(R.layout.drawer_list_item, null);
				holderItem.itemDrawer = (TextView) convertView.findViewById(R.id.itemDrawerTextView);
				holderItem.imageDrawer= (ImageView) convertView.findViewById(R.id.imageDrawerImageView);
				// store the holder with the view.
				convertView.setTag(holderItem);
				break;	
				
			}			
		} 
		else 
		{
			switch (type) {
			case 0:
				holderHeader = (HeaderDrawerHolder) convertView.getTag();
				break;
			case 1:
				holderItem = (ItemDrawerHolder) convertView.getTag();
				break;
			}
		}
		
	
		
		// Each case casts the item to the class that getItemViewType matched for that type number.
		switch(type)
		{
		case 0:
			final HeaderDrawer header = (HeaderDrawer) item;
			holderHeader.headerDrawer.setText(header.header);
			break;	
		
		case 1:
			final ItemDrawer itemDrawer = (ItemDrawer) item;
			holderItem.itemDrawer.setText(itemDrawer.item);
			// image must be a drawable resource id, as setImageResource expects.
			holderItem.imageDrawer.setImageResource(itemDrawer.image);
			break;
		}					
	
		
		return convertView;
	}



	/**
	 * Classes are compared exactly, so a subclass of HeaderDrawer or ItemDrawer does not match.
	 * Any unmatched item, and any exception during the lookup, falls through to type 0.
	 */
	@Override
	public int getItemViewType(int position) 
	{
		Object item;		//getting current item
		int type = 0;
		try {
			 item = drawerList.get(position);
			
			if (item.getClass().equals(HeaderDrawer.class))		//if it's header
			{
				return 0;
			} 
			else if (item.getClass().equals(ItemDrawer.class))			//if it's item
			{
				return 1;
			}
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * This must stay 2. Recycling is keyed by type, and every value returned by getItemViewType (0
	 * or 1) must be below this count.
	 */
	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}

	
}
