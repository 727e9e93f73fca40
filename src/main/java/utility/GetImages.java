/*
 * Downloads an image on a background thread and decodes it through ImageStorage, which subsamples
 * it toward a 100x100 minimum. On the UI thread it puts the bitmap into the given ImageView. If a
 * non-empty file name was given and the bitmap is larger than 1x1, it also stores the bitmap
 * through ImageStorage.saveToSdCard.
 */
package utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetImages extends AsyncTask<Object, Object, Object> {

	private String requestUrl;
	private ImageView view;

	private Bitmap bitmap;
	private FileOutputStream fos;
	private String imagename_;
	private Context ctx;

	public GetImages(String requestUrl, ImageView view,
			String _imagename_) {
		this.requestUrl = requestUrl;
		this.view = view;
		this.imagename_ = _imagename_;

	}

	public GetImages(String requestUrl, ImageView view,
			String _imagename_, Context ctx) {
		this.requestUrl = requestUrl;
		this.view = view;
		this.imagename_ = _imagename_;
		this.ctx = ctx;

	}

	@Override
	protected Object doInBackground(Object... objects) {
		try {
			URL url = new URL(requestUrl);
			URLConnection conn = url.openConnection();
			// Any failure in connecting, reading or decoding is swallowed and leaves bitmap null.
			bitmap = ImageStorage.createScaledBitmapFromStream(conn.getInputStream(), 100, 100);
		} catch (Exception ex) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		this.view.setImageBitmap(bitmap);
		try {
			if (!imagename_.equals("") && bitmap.getHeight() > 1
					&& bitmap.getWidth() > 1)
				ImageStorage.saveToSdCard(bitmap, imagename_);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

}
