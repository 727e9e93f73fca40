/*
 * Binds a list of VideoYt objects to rows that show a text and an image, keeping a holder in each
 * row's tag so that recycled rows skip the view lookups. The text is set directly, while the image
 * is loaded by a GetImages task started on every bind. Any exception during binding is logged with
 * the row position, and the view is returned as it stands.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.VideoYt;

import java.util.List;

import utility.App;
import utility.GetImages;

public class ArrayAdapterVideo extends ArrayAdapter<VideoYt> {

	private List<VideoYt> videoList;
	private Context context;

	public ArrayAdapterVideo(List<VideoYt> videoList, Context context) {
		super(context, R.layout.video_item, videoList);
		this.videoList = videoList;
		this.context = context;
	}

	
	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public VideoYt getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the video's hashCode, so it depends on how VideoYt defines that method.
		return videoList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
		VideoYt p = videoList.get(position);
		
		// On a recycled row this new holder is replaced by the one stored in the view's tag.
		VideoHolder holder = new VideoHolder();

		if (convertView == null) {

			
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.video_item, null);
			holder.descrizionevideo = (TextView) view.findViewById(R.id.descrizionevideo);
					
			holder.immaginevideo = (ImageView) view.findViewById(R.id.immagineVideo);
			
			view.setTag(holder);
		} else {
			holder = (VideoHolder) view.getTag();
		}

		
		holder.descrizionevideo.setText(p.testo);
	
		// A new image task starts on every bind, including for recycled rows.
		GetImages async=new GetImages(p.immagine,holder.immaginevideo,"",context);
		async.execute(new Object());
		
			
		  
		} catch (Exception e) {
			Log.d(App.LOGCATTAG,"getView in  " + position, e);
		}
		return view;
	}

	private static class VideoHolder {
		public TextView descrizionevideo;
		public ImageView immaginevideo;
	}

	
	private int getImmagine(String nomefile){



		// Turns a file name into a drawable name; for example, "Home Team.png" becomes
		// "home_team". getIdentifier returns 0 when no drawable has that name.
		String nomeLogoCanale=nomefile.replace(".png", "").replace(" ", "_").toLowerCase();
		
		
		return context.getResources().getIdentifier( nomeLogoCanale, "drawable", context.getPackageName());

	}
}
