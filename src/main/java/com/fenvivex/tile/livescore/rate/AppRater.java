/*
 * Keeps three values in the "apprater" preferences: the launch count, the first-launch time and
 * the dontshowagain flag. Each app_launched call raises the count, records the first time once,
 * and shows the dialog when both thresholds are met. The dialog's buttons either stop the prompts
 * for good or reset the count, and rateNow opens the store page that StoreMarket builds.
 */
package com.fenvivex.tile.livescore.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts the launches and, once the app has been started LAUNCHES_UNTIL_PROMPT times over at
 * least DAYS_UNTIL_PROMPT days, asks the user to rate it in the store.
 */
public class AppRater {

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final String PREFS = "apprater";
	/**
	 * The field is typed as the Market interface, so the store address is built in StoreMarket
	 * alone.
	 */
	private static final Market market = new StoreMarket();

	/**
	 * Called at each start of the main screen; context must be an Activity, the dialog is shown on
	 * it.
	 */
	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Once "Rate" or "No, thanks" has set the flag, launches are no longer counted.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// For example, the seventh call reads 6 and stores 7, which meets LAUNCHES_UNTIL_PROMPT.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no time has been recorded yet, so the first call saves the current time
		// and keeps it from then on.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		// commit writes synchronously, so the new count is stored before the dialog can appear.
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			// Dismissing the dialog without pressing a button changes nothing, so the count stays
			// at the threshold and the next launch shows the dialog again.
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		// The app's label, used in both the title and the message.
		String nomeApp = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		new AlertDialog.Builder(context)
				.setTitle("Rate " + nomeApp)
				.setMessage("If you enjoy " + nomeApp + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is set before the store is opened, so the prompt stays off even
						// if no store app starts.
						prefs.edit().putBoolean("dontshowagain", true).commit();
						rateNow(context);
					}
				})
				// asks again after another LAUNCHES_UNTIL_PROMPT launches
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The first-launch time is kept, so the day condition is already met when
						// the count reaches the threshold again.
						prefs.edit().putLong("launch_count", 0).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}

	// opens the app's store page
	public static void rateNow(Context context) {
		try {
			// context must be able to start an activity; app_launched passes the Activity it was
			// given.
			context.startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(context)));
		} catch (ActivityNotFoundException e) {
			// no store app on the device
		}
	}
}
