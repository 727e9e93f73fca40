package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jess.ui.TwoWayAbsListView;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.MenuPrincipale;

import java.util.List;

/**
 * Shows one thumbnail per MenuPrincipale. The picture is a drawable whose name is derived from the
 * item's immagineUriString.
 */
public class ArrayAdapterImageThumbnail extends ArrayAdapter<MenuPrincipale> {

	// items shown by this adapter
	public List<MenuPrincipale> menuList;
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	/**
	 * These sizes are in dp; the constructor multiplies them by the display density to get pixels.
	 */
	private static float IMAGE_WIDTH = 120;
	private static float IMAGE_HEIGHT = 120;
	private static float IMAGE_PADDING = 10;

	private Context context;
    private float mScale;
    private int mImageWidth;
    private int mImageHeight;
    private int mImagePadding;

	private static class MenuHolder {
		ImageView immagine;
	}
	
	public ArrayAdapterImageThumbnail(List<MenuPrincipale> menuList,
			Context ctx) 
	{
		super(ctx, R.layout.menu_item, menuList);
		this.menuList = menuList;
		this.context = ctx;	
		
		// Converts dp to pixels. For example, density 1.5 gives 120 * 1.5 = 180 px per side and 10
		// * 1.5 = 15 px padding. The int casts drop any fraction.
		this.mScale = this.context.getResources().getDisplayMetrics().density;
		this.mImageWidth = (int) (IMAGE_WIDTH * mScale);
		this.mImageHeight = (int) (IMAGE_HEIGHT * mScale);
		this.mImagePadding = (int) (IMAGE_PADDING * mScale);
		
		sBitmapOptions.inSampleSize = 16;

	}
	
	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() 
	{
		return menuList.size();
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
	public MenuPrincipale getItem(int position)
	{
		return menuList.get(position);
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
		return menuList.get(position).hashCode();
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
		

		final MenuPrincipale item = menuList.get(position);
		MenuHolder holder = new MenuHolder();
		

		if (convertView == null) 
		{
			// inflate custom menu item layout
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.menu_item, null);
			// wireup the holder object
			
			holder.immagine = (ImageView) v.findViewById(R.id.menuImmagine);
							
			// store the holder with the view.
			v.setTag(holder);
		} else 
		{
			holder = (MenuHolder) v.getTag();

		}

		
		  // Shows the drawable for the menu entry, sized to the density-scaled thumbnail
		holder.immagine.setImageResource(getImmagine(item.immagineUriString));

	    // FIT_XY stretches the drawable to the view bounds without keeping its aspect ratio.
	    holder.immagine.setScaleType(ImageView.ScaleType.FIT_XY);
	    // The density-scaled size and padding are applied on every bind, so new and recycled views
	    // end up the same size.
	    holder.immagine.setLayoutParams(new TwoWayAbsListView.LayoutParams(mImageWidth, mImageHeight));
	    holder.immagine.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
	    holder.immagine.setAdjustViewBounds(true);
	    
		return v;
	}


	/**
	 * Maps a path to a drawable id, e.g. "/image/icone/Serie A.png" gives "serie_a". getIdentifier
	 * returns 0 when no drawable has that name.
	 */
	private int getImmagine(String nomefile)
	{
		//Note: 
		// The image name (e.g. image_name.png or image_name.jpg) must follow the valid naming conventions for Java identifiers.
		//For example, it must start with a lowercase letter and cannot have spaces or special characters.
		String nomeFileImmagine = nomefile.replace("/image/icone/", "").replace(".png", "").replace(" ", "_").toLowerCase();

		return this.context.getResources().getIdentifier(nomeFileImmagine, "drawable", this.context.getPackageName());

	}

	
}
