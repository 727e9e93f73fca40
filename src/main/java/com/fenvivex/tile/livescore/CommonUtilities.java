package com.fenvivex.tile.livescore;

import android.content.Context;
import android.content.Intent;

/**
 * Questa classe contiene le variabili condivise per le notifiche push:
 * l'indirizzo del server, l'id del progetto (SENDER_ID) per ottenere il token
 * del device per ricevere le notifiche push, l'etichetta della classe (TAG),
 * l'azione (serve per il broadcast) che permette la comunicazione tra il
 * servizio che riceve le notifiche e l'activity.
 */
public final class CommonUtilities {
	
	public static final String SERVER_URL = "http://scores.example/app/liveScore/Script/Android/gestioneNotifiche.php";
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
	
	public static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
	
	public static final String EXTRA_MESSAGE = "message";
	
	public static final String TAG = "AndroidHive GCM";
	
	/**
	 * Broadcasts the message under DISPLAY_MESSAGE_ACTION with EXTRA_MESSAGE. setPackage limits
	 * delivery to receivers inside this app, which must register for exactly this action.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
