/*
 * Checks connectivity from the system's active network alone; no request is made.
 */
package utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

	// true when the active network is connected
	public static boolean internetBool(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, for example in airplane mode, info is null and the answer is
		// false; a network that is still connecting also gives false.
		return info != null && info.isConnected();
	}
}
