package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.News;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;

/**
 * Shows each News item as a title and an optional image; tapping the title opens the item's URL in
 * another app.
 */
public class ArrayAdapterNews extends ArrayAdapter<News> {

	// items shown by this adapter
	private List<News> newsList;

	private static class NewsHolder {
		TextView titolo;
		ImageView immagine;
	}
	
	private Context context;

	public ArrayAdapterNews(List<News> newsList,
			Context ctx) {

		super(ctx, R.layout.news_layout_item, newsList);

		this.newsList = newsList;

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
		return newsList.size();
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
	public News getItem(int position)
	{
		return newsList.get(position);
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
		return newsList.get(position).hashCode();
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
		

		final News item = newsList.get(position);
		NewsHolder holder = new NewsHolder();

		if (convertView == null) 
		{
			// inflate custom row layout
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.news_layout_item, null);
			// wireup the holder object

			holder.titolo = (TextView) v.findViewById(R.id.titoloNews);
			holder.immagine = (ImageView) v.findViewById(R.id.immagineNews);
			// store the holder with the view.
			v.setTag(holder);
		} 
		else 
		{
			holder = (NewsHolder) v.getTag();
		}
			
			
			// A null image hides the ImageView. Otherwise the ImageView is emptied and the picture
			// is read in the background; a malformed URL or a read error is only logged, and the
			// ImageView stays empty.
			if(item.getImmagine() != null)
			{
				holder.immagine.setVisibility(View.VISIBLE);
				holder.immagine.setImageDrawable(null);
		        URL newurl = null;

				try 
				{
					newurl = new URL(item.getImmagine().toString());
				} 
				catch (MalformedURLException e) 
				{
					e.printStackTrace();
				}

				if (newurl != null)
				{
					final URL indirizzo = newurl;
					final ImageView immagine = holder.immagine;
					// A reused row takes only the picture of the item it was bound to last.
					immagine.setTag(indirizzo);
					GeneralAsyncTask myRequest = new GeneralAsyncTask(context);
					myRequest.setOnResultsListener(new AsyncReusable() {
						@Override
						public Object[] startBackgroundWork(Object... objs) {
							try 
							{
								InputStream in = indirizzo.openConnection().getInputStream();
								try 
								{
									return new Object[]{BitmapFactory.decodeStream(in)};
								} finally 
								{
									in.close();
								}
							} catch (IOException e) 
							{
								e.printStackTrace();
							}
							return null;
						}

						@Override
						public void onResultsSucceeded(Object[] result) {
							// decodeStream returns null for data it cannot decode, and passing that
							// null clears the ImageView.
							if (result != null && immagine.getTag() == indirizzo)
							{
								immagine.setImageBitmap((Bitmap) result[0]);
							}
						}
					});
					myRequest.execute();
				}
			}
			else
			{
				holder.immagine.setVisibility(View.GONE);
			}
			
			
			holder.titolo.setOnClickListener(new View.OnClickListener() 
			{
				News locale = newsList.get(position);
				
				@Override
				public void onClick(View v)
				{
					openBrowser(context,locale.getUrl());
				}
			});
			
			
		// The title is set on every bind, for new and recycled rows alike.
		holder.titolo.setText(item.getTitolo());

	
		return v;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity. If no
	 * installed app can handle the URI, startActivity throws ActivityNotFoundException.
	 */
	public void openBrowser(Context context,Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,url);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
	
}
