package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import com.fenvivex.tile.livescore.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Image files in the hidden ".tlimages" folder on external storage, plus HTTP fetching.
 */
public class ImageStorage {

	/**
	 * Writes a PNG into the private "imageDir" directory. Returns the directory path, not the file
	 * path, even when writing fails.
	 */
	public static String saveToInternalSorage(Bitmap bitmapImage,
			Context ctx, String nomefile) {
		ContextWrapper cw = new ContextWrapper(ctx);
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

		File mypath = new File(directory, nomefile);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(mypath);
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return directory.getAbsolutePath();
	}

	/**
	 * Returns "success" or "noavaiblespace"; write errors propagate. Space is checked against the
	 * in-memory size, e.g. 40000 bytes for 100x100 ARGB_8888, which usually exceeds the PNG.
	 */
	public static String saveToSdCard(Bitmap bitmap, String filename)
			throws IOException {

		String stored = null;

		File sdcard = Environment.getExternalStorageDirectory();
		// the dot makes this directory hidden to the user
		File folder = new File(sdcard.getAbsoluteFile(), ".tlimages");
		// Does nothing when the folder already exists.
		folder.mkdir();

		File file = new File(folder.getAbsoluteFile(), filename);
		file.exists();

		if (getAvailableSpaceInBytes() > byteSizeOf(bitmap)) {

			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

			stored = "success";
			Log.d(App.LOGCATTAG, "Salvo " + filename
					+ " Spazio sufficiente: peso file "
					+ byteSizeOf(bitmap) + "bytes spazio disponibile "
					+ getAvailableSpaceInBytes() + "bytes");

		} else {

			Log.d(App.LOGCATTAG, "Spazio non sufficiente " + filename
					+ ": peso file " + byteSizeOf(bitmap)
					+ "bytes spazio disponibile " + getAvailableSpaceInBytes()
					+ "bytes");

			stored = "noavaiblespace";
		}

		return stored;
	}

	public static long getAvailableSpaceInBytes() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());

		// The long cast prevents int overflow: 1,000,000 blocks of 4096 bytes exceed 2^31.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	@SuppressLint("NewApi")
	public static int byteSizeOf(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Only builds the path; the file may not exist. Null when the storage root is absent.
	 * getImageFromSd is identical.
	 */
	public static File getImage(String imagename) {

		File mediaImage = null;
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root);
			if (!myDir.exists())
				return null;

			mediaImage = new File(myDir.getPath() + "/.tlimages/" + imagename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mediaImage;
	}

	public static File getImageFromSd(String imagename) {

		File mediaImage = null;
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root);
			if (!myDir.exists())
				return null;

			mediaImage = new File(myDir.getPath() + "/.tlimages/" + imagename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mediaImage;
	}

	/**
	 * True only if the file decodes, so a missing or corrupt file and unmounted storage all give
	 * false. It decodes the whole image to decide.
	 */
	public static boolean checkifImageExists(String imagename)

	{
		Bitmap b = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			Log.v("STORAGE_DEBUG", "SD Card is available for read and write ");

			// The leading "/" doubles the separator, which File collapses.
			File file = ImageStorage.getImageFromSd("/" + imagename);
			String path = file.getAbsolutePath();
			if (path != null) {
				b = BitmapFactory.decodeFile(path);
			}

		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
		}
		if (b == null || b.equals("")) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Does nothing when storage is not mounted; errors are only logged.
	 */
	public static void deleteImage(String imagename)

	{	try{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = ImageStorage.getImageFromSd("/" + imagename);
			file.delete();
		} else {
			
			}
	} catch (Exception e) {
		
		Log.v("STORAGE_DEBUG",
				"Errore in deleteImage");
	}
				
	}

	/**
	 * Null when the file is missing, does not decode, or storage is unmounted.
	 */
	public static Bitmap getImageIfExists(String imagename)

	{
		Bitmap b = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			Log.v("STORAGE_DEBUG", "SD Card is available for read and write ");

			File file = ImageStorage.getImageFromSd("/" + imagename);
			String path = file.getAbsolutePath();
			if (path != null) {
				b = BitmapFactory.decodeFile(path);
			}

		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
		}
		if (b == null || b.equals("")) {
		}

		return b;

	}

	/**
	 * Uses the stored logo if present. Otherwise, when online, downloads it by name, shows it and
	 * stores it under the same name.
	 */
	public static void setImageViewLogoSquadra(String imagename, ImageView imageview, Context ctx) {

		Bitmap btm = getImageIfExists(imagename);
		if (btm != null) {
			imageview.setImageBitmap(btm);
		} else {

			if (InternetConnection.internetBool(ctx)) {
				String url = new String(imagename);
				url = url.replaceAll(" ", "%20");
				url = "http://app-server.example/app/liveScore/Script/loghi/" + url;

				new GetImages(url, imageview, imagename, ctx).execute();
			}
		}

	}

	/**
	 * Deleting a copy wider than the screen also drops the If-Modified-Since check, forcing a full
	 * download. After a 304 or a failure it falls back to the stored copy, then to a bundled
	 * drawable. Returns null only when an exception escapes.
	 */
	public static Bitmap aggiornaWidget(Context ctx, String nomefile,
			String url, int xSchermo) {
		Bitmap bm = null;
		try {
			
			Bitmap tmp= getImageIfExists(nomefile);
			if(tmp!=null &&
			(tmp.getWidth()>GenericHelper.getPixelWidth(ctx)))	{
				//è obsoleta
				ImageStorage.deleteImage(nomefile);
			}
			
			if(InternetConnection.internetBool(ctx))
			bm = ImageStorage.getImageBitmapFromUrl(url, nomefile, xSchermo);

			
			if (bm == null) {

				bm = ImageStorage.getImageIfExists(nomefile);
				if (bm == null) {

					bm = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.red_card);
				}
			}

		} catch (Exception e) {
			Log.e("fff", "Error getting bitmap", e);
		}
		return bm;
	}

	public static File checkIfFileExsist() {

		return null;
	}

	/**
	 * Null on 304, on any status other than 200, on a body that is no image and on IO errors. The
	 * stored file's modification time is sent, so a 304 means that copy is current. On 200 the
	 * image is scaled to xSchermo and stored.
	 */
	public static Bitmap getImageBitmapFromUrl(String url, String nomefile, int xSchermo) {

		Bitmap bm = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL aURL = new URL(url);
			conn = (HttpURLConnection) aURL.openConnection();

			File file = ImageStorage.getImageFromSd("/" + nomefile);

			if (file != null && file.exists()) {
				Date d = new Date(file.lastModified());

				DateFormat df = new SimpleDateFormat(
						"EEE, dd MMM yyyy HH:mm:ss z");

				String s = df.format(d);
				conn.setIfModifiedSince(file.lastModified());
			}

			// setIfModifiedSince must come before connect; headers cannot change afterwards.
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
				bm = null;
				// file not modified, server responded with a 304 code
			} else if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// File modified, server responded with a 200 code
				is = conn.getInputStream();
				bm = createScaledBitmapFromStream(is, xSchermo);

				if (bm != null)
					ImageStorage.saveToSdCard(bm, nomefile);

			}

		} catch (IOException e) {
			Log.e("fff", "Error getting bitmap", e);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				// ignore
			}
			if (conn != null)
				conn.disconnect();
		}
		return bm;
	}

	/**
	 * Both targets must be positive, otherwise the image is decoded at full size. The stream is
	 * always closed.
	 */
	public static Bitmap createScaledBitmapFromStream(final InputStream s,
			final int minimumDesiredBitmapWith,
			final int minimumDesiredBitmapHeight) {
		BufferedInputStream is = new BufferedInputStream(s, 32768);
		// we need to wrap the passed stream because the stream returned
		// by the HTTP-client most likely does not support ...mark()
		try {
			final BitmapFactory.Options decodeBitmapOptions = new BitmapFactory.Options();
			if (minimumDesiredBitmapWith > 0 && minimumDesiredBitmapHeight > 0) {
				final BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
				decodeBoundsOptions.inJustDecodeBounds = true;

				// If the header needs more than 32768 bytes, reset throws and surfaces as
				// RuntimeException.
				is.mark(32768);
				// 32k will hopefully be enough to read all image-header
				// informations (NB:
				// only the header is read at this point, not the full image)
				BitmapFactory.decodeStream(is, null, decodeBoundsOptions);
				is.reset(); // step back to where we started

				final int originalWidth = decodeBoundsOptions.outWidth;
				final int originalHeight = decodeBoundsOptions.outHeight;

				// 1000x600 with 100x100 gives min(10, 6) = 6. A source smaller than the target
				// divides to 0, raised to 1.
				decodeBitmapOptions.inSampleSize = Math.max(1, Math.min(
						originalWidth / minimumDesiredBitmapWith,
						originalHeight / minimumDesiredBitmapHeight));
				// inSampleSize==3: one pixel in decoded bitmap represents a 3x3
				// pixel matrix in the original => we save roughly 90% of memory
			}

			return BitmapFactory.decodeStream(is, null, decodeBitmapOptions);
			// decodeBitmapOptions.inJustDecodeBounds == false => will return
			// the bitmap
		} catch (final IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}

	}

	/**
	 * Scales wider images to xSchermo keeping the ratio, e.g. 1600x900 with 800 gives 800x450.
	 * Narrower ones stay as decoded. Null when the stream is no image.
	 */
	public static Bitmap createScaledBitmapFromStream(InputStream s,
			int xSchermo) {

		Bitmap bmp = BitmapFactory.decodeStream(s);
		if (bmp == null)
			return null;
		Log.d("MIODEBUG",xSchermo+"<"+bmp.getWidth());
		if(xSchermo<bmp.getWidth()){
			int yNuova = (bmp.getHeight() * xSchermo) / bmp.getWidth();
			bmp=Bitmap.createScaledBitmap(bmp, xSchermo, yNuova, true);
		}
		return bmp;
	}

}
