/*
 * Handles GCM intents handed over by GcmBroadcastReceiver, on the IntentService worker thread. A
 * data message carrying a "widget" extra refreshes the home-screen widgets that show that
 * championship. Any other data message becomes a notification about a match, which opens Live.
 * Send-error and deleted messages are ignored, and the receiver's wake lock is released at the end
 * of onHandleIntent.
 */
package com.fenvivex.tile.livescore;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;

import utility.GenericHelper;
import utility.ImageStorage;

public class GcmIntentService extends IntentService 
{
	NotificationCompat.Builder builder;
	public static final int NOTIFICATION_ID = 1;
	private static final String TAG = "GCMIntentService";
	private NotificationManager mNotificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				// il campo "widget" distingue l'aggiornamento del widget
				// dalla notifica di una partita
				if (intent.getExtras().getString("widget") != null) {
					aggiornaWidget(intent.getExtras().getString("widget"));
				} else {

					// Any missing extra arrives as null and shows as "null" in the notification
					// title and ticker.
					String t1 = intent.getExtras().getString("t1");
					String t2 = intent.getExtras().getString("t2");
					String s1 = intent.getExtras().getString("s1");
					String s2 = intent.getExtras().getString("s2");
					String evento = intent.getExtras().getString("evento");
					String id = intent.getExtras().getString("id");
					String nomeCampionato = intent.getExtras().getString("nomeCampionato");
					sendNotification(t1, s1, t2, s2, evento, id,nomeCampionato);
				}
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void aggiornaWidget(String nomecampionato) {
		ComponentName thisWidget = new ComponentName("com.fenvivex.tile.livescore",
				"com.fenvivex.tile.livescore.MyWidgetProviderSimple");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
		// Holds the ids of every placed instance of MyWidgetProviderSimple. Widgets whose saved
		// championship is absent, empty or different are left as they are.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		for (int widgetId : allWidgetIds) {
			RemoteViews remoteViews;

			// Each widget's championship is saved in the "Data" preferences under "Widget" plus
			// its id, for example key "Widget42".
			String campionato = getWidgetData("Widget" + widgetId);

			if ((campionato != null) && (!campionato.equals(""))) {
				if (campionato.equals(nomecampionato)) {
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);

					// ImageStorage supplies the bitmap for the file campionato + ".png", sized by
					// the screen width from GenericHelper.
					remoteViews.setImageViewBitmap(
							R.id.tileImageView,
							ImageStorage.aggiornaWidget(
									getApplicationContext(),
									campionato + ".png",
									"http://tiles.example/app/liveScore/Script/Tile/TileWideWpHD"
											+ campionato + ".png",
									GenericHelper.getPixelWidth(getApplicationContext())));
					appWidgetManager.updateAppWidget(widgetId, remoteViews);
				}
			}
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getWidgetData(String key) {
		SharedPreferences prefs = getSharedPreferences("Data", MODE_PRIVATE);
		return prefs.getString(key, null);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String t1, String s1, String t2, String s2, String evento,String id, String nomeCampionato) {
		
		Date now = new Date();
		// The millisecond time, cast to int, serves as both the request code and the notification
		// id, so each notification is posted separately. Two notifications in the same millisecond
		// share an id, and the later one replaces the earlier.
		long uniqueId = now.getTime();

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(this, Live.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing Live instance is brought forward, with the
		// activities above it closed, and receives these extras through onNewIntent instead of
		// being recreated.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("team1", t1);
		notificationIntent.putExtra("team2", t2);
		notificationIntent.putExtra("idpartita", id);
		notificationIntent.putExtra("campionato", nomeCampionato);

		// request code univoco per non sovrascrivere le notifiche precedenti
		PendingIntent contentIntent = PendingIntent.getActivity(this, (int) uniqueId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// For t1 "A", s1 "2", s2 "1" and t2 "B" the title reads "A 2-1 B"; the ticker puts the
		// event text and ": " before it.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(t1 + " " + s1 +"-" +s2 + " " + t2)
				.setTicker(evento+": " + t1 + " " + s1 +"-" +s2 + " " + t2)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(evento)) 
				.setContentText(evento) 
				.setAutoCancel(true);

		// suoneria
		AudioManager am;
		am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate mode gets only the default vibration. Normal and any other mode, silent
		// included, request the default sound.
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_VIBRATE:
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			break;
		default:
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			break;
		}

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify((int) uniqueId, mBuilder.build());

	}
}
