// Stand-in for the services library's availability check: the services are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	// No error is one the user could fix here.
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/**
	 * Always builds a dialog here, where the library gives null for SUCCESS.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Services unavailable (" + errorCode + ")").create();
	}
}
