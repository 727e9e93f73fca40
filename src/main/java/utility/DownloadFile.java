package utility;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Downloads one mp3 through DownloadManager, then reports completion with a toast and an optional
 * listener.
 */
public class DownloadFile {

	DownloadEventListener my_listener;
	private long downloadReference;
	private Context ctx;

	// BroadcastReceiver to receive the reply about the download
	// request from the DownloadManager
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// -1 is used when the intent has no id. Completions whose id differs from the last
			// enqueued reference are ignored.
			long referenceId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (downloadReference == referenceId) {
				// The download is over, whatever its outcome: the receiver is no longer needed.
				ctx.unregisterReceiver(this);

				try {
					// If the file cannot be opened, the exception skips both the toast and the
					// listener.
					downloadManager.openDownloadedFile(downloadReference).close();
					Toast toast = Toast.makeText(ctx,
							"Downloading of data just finished",
							Toast.LENGTH_LONG);

					toast.setGravity(Gravity.TOP, 25, 400);
					toast.show();

					if (my_listener != null) {
						my_listener.onDownloadCompleted("bla");
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Set in scarica. The receiver only reaches it after an id match, which needs a prior enqueue.
	 */
	public DownloadManager downloadManager;

	public DownloadFile(Context ctx) {
		this.ctx = ctx;

		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered here, so completions are heard before scarica enqueues anything; the
		// receiver unregisters itself when its download completes.
		this.ctx.registerReceiver(downloadReceiver, filter);

	}

	public void setEventListener(DownloadEventListener listener) {

		this.my_listener = listener;

	}

	/**
	 * Spaces are encoded only in the URL. "San Marino" fetches "San%20Marino.mp3" but saves "San
	 * Marino.mp3". Only the latest reference is kept, so a second call before the first finishes
	 * makes the first completion ignored.
	 */
	public void scarica(String nomeNazione) {
		downloadManager = (DownloadManager) ctx
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri Download_Uri = Uri
				.parse("http://app-server.example/app/liveScore/WorldCup/Inni/" + nomeNazione.replace(" ", "%20")
						+ ".mp3");

		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);

		// Restrict the types of networks over which this download may
		// proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		// Set whether this download may proceed over a roaming connection.
		request.setAllowedOverRoaming(false);
		// Set the title of this download, to be displayed in
		// notifications (if enabled).
		request.setTitle("My Data Download");
		// Set a description of this download, to be displayed in notifications
		// (if enabled)
		request.setDescription("Android Data download using DownloadManager.");
		// Set the local destination for the downloaded file to a path
		// within the application's external files directory
		request.setDestinationInExternalFilesDir(ctx,
				Environment.DIRECTORY_DOWNLOADS, nomeNazione + ".mp3");

		// Enqueue a new download and save the referenceId
		downloadReference = downloadManager.enqueue(request);

	}

	/**
	 * The cursor must already be on the row of a DownloadManager query.
	 */
	private void checkStatus(Cursor cursor) {

		int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int status = cursor.getInt(columnIndex);

		int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
		int reason = cursor.getInt(columnReason);

		int filenameIndex = cursor
				.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		String filename = cursor.getString(filenameIndex);

		switch (status) {
		case DownloadManager.STATUS_FAILED:
			break;

		case DownloadManager.STATUS_PAUSED:
			break;

		case DownloadManager.STATUS_SUCCESSFUL:
			String s = "Filename:\n" + filename;

			break;
		}
	}
}
