/*
 * Manages the device's Google Cloud Messaging registration and the app server's record of it
 * through one shared instance. init decides from the stored id and its app version whether to
 * register afresh, through RegisterGCMAsyncTask, which stores the id and announces it by local
 * broadcast, or to send a new id to the server through UpdateGMAAsyncTask.
 * registerOrRemoveGCMAsync subscribes or unsubscribes one team on the server with the stored id
 * and mirrors the result in the "NOTIFICHE" storage, which the update task replays when the server
 * asks. Each task started by these helper methods is held in a field until onPostExecute clears
 * it, so at most one task of each of these kinds runs at a time.
 */
package com.fenvivex.tile.livescore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvivex.tile.livescore.model.StorageNotifiche;

import java.io.IOException;
import java.util.Map;

import utility.InternetConnection;

public class GCMHelper {

	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";  
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String ACTION_GCM_REGISTER = "com.google.android.c2dm.intent.action.ACTION_GCM_REGISTER";
	public static final String EXTRA_GCM_ID = "com.google.android.c2dm.intent.extra.EXTRA_GCM_ID";
	public static final String SENDER_ID = "118645936541";
	private static final String TAG = "GCM";
	private static volatile GCMHelper instance = null;
	private final Context context;
	private Activity activity;
	private GoogleCloudMessaging gcm;
	private RegisterGCMAsyncTask registerGCMAsyncTask;
	private UpdateGMAAsyncTask updateGCMAsyncTask;
	private RegisterOrRemoveServerGMAAsyncTask registerOrRemoveServerGMAAsyncTask;
	private StorageNotifiche appPrefs;

	private GCMHelper(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Only the first call builds the instance, so its context is kept for the life of the process.
	 * A later call that gives an activity replaces the kept one (the widget's calls give none).
	 * The volatile field makes the double-checked lock publish a fully built instance.
	 */
	public static GCMHelper getInstance(Context context,Activity activity) {
		if (instance == null) {
			synchronized (GCMHelper.class) {
				if (instance == null)
					instance = new GCMHelper(context,activity);
			}
		}
		if (activity != null)
			instance.activity = activity;

		return instance;
	}

	/*
	 * Con parametro 0: se non c'e' un regId valido per la versione corrente
	 * registra il device (o aggiorna il server se c'e' un regId salvato),
	 * altrimenti aggiorna il server solo se il regId e' cambiato.
	 */ 
	public void init(int parametro){
		// checkPlayServices returns false when Play Services is missing or unusable; in the
		// recoverable case it has already shown its error dialog. Either way nothing is registered
		// on this call.
		if (GCMHelper.checkPlayServices(activity)) {
			switch (parametro) {
			case 0:
				if (gcm == null)
					gcm = GoogleCloudMessaging.getInstance(context);
				// getRegistrationId returns "" both when no id is saved and when the saved id
				// belongs to another versionCode, while getSPRegistrationId ignores the version.
				// For example, an id stored under version 12 and read under version 13 gives ""
				// here but the id at the next step, which sends init to the update branch.
				String regIdSalvato = GCMHelper.getRegistrationId(context);
				if (regIdSalvato.isEmpty()) {
					String regIdSP = GCMHelper.getSPRegistrationId(context);
					if (regIdSP.isEmpty()){
						// nessun regId salvato: nuova registrazione
						registerGCMAsync();
					} else {
						// regId salvato ma per un'altra versione: aggiorno il server
						if (InternetConnection.internetBool(context)) {
							try {
								// The new id goes to UpdateGMAAsyncTask, which sends it together
								// with the saved one and stores it only after the server accepts
								// it.
								updateGCMAsync(gcm.register(SENDER_ID));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					if (!regIdSalvato.isEmpty()) {
						try {
							// A fresh id is requested from GCM and compared with the saved one;
							// when they match, nothing is sent.
							if (!regIdSalvato.equals(gcm.register(SENDER_ID))) {
								// il regId e' cambiato: aggiorno il server
								if (InternetConnection.internetBool(context)) {
									updateGCMAsync(gcm.register(SENDER_ID));
								}
							} else {
								Log.i(TAG, "Non regid cambia.");
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
				break;
			default:
				break;
			}								
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Writes the id together with the current versionCode, so getRegistrationId accepts it only
	 * until the app version changes. commit writes synchronously before returning.
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * Needs a non-null activity, both for its application context and as the owner of the error
	 * dialog.
	 */
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				activity.getApplicationContext());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	public static String getSPRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		return registrationId;
	}

	public static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// A missing version reads as Integer.MIN_VALUE, which never equals a versionCode or the -1
		// from getAppVersion, so such an id counts as stale.
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Every value of this class lives in the private preferences file named after the package.
	 */
	public static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
		Context.MODE_PRIVATE);
	}

	/**
	 * Returns the installed versionCode, or -1 when no PackageManager is available. A missing own
	 * package is rethrown as a RuntimeException.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				PackageInfo p = pm.getPackageInfo(context.getPackageName(), 0);
				return p.versionCode;
			}
			return -1;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public RegisterGCMAsyncTask registerGCMAsync (){
		// A call made while a task runs returns that task. The field is cleared in onPostExecute,
		// so a registration that failed is tried again by the next call.
		if (registerGCMAsyncTask == null) {
			registerGCMAsyncTask = (RegisterGCMAsyncTask) new RegisterGCMAsyncTask().execute();
		}
		return registerGCMAsyncTask;
	}
	
	/**
	 * Registers with GCM off the main thread. On IOException regId stays null, so nothing is
	 * stored or broadcast and null reaches onPostExecute.
	 */
	public class RegisterGCMAsyncTask extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {

			String regId = null;
			try {
				if (gcm == null)
					gcm = GoogleCloudMessaging.getInstance(context);
				regId = gcm.register(SENDER_ID);
				storeRegistrationId(context, regId);
				sendBroadcast(context, regId);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			return regId;
			
		}
		
		private void storeRegistrationId(Context context, String regId) {
			final SharedPreferences prefs = getGCMPreferences(context);
			int appVersion = getAppVersion(context);
			Log.i(TAG, "Saving regId on app version " + appVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PROPERTY_REG_ID, regId);
			editor.putInt(PROPERTY_APP_VERSION, appVersion);
			editor.commit();
		}

		@Override
		protected void onPostExecute(String msg) {
			super.onPostExecute(msg);
			GCMHelper.this.registerGCMAsyncTask = null;

		}

	}

	public UpdateGMAAsyncTask updateGCMAsync (String regId){
		// Same rule as registerGCMAsync: a call made while a task runs returns that task and its id
		// is not sent.
		if (updateGCMAsyncTask == null) {
			updateGCMAsyncTask = (UpdateGMAAsyncTask) new UpdateGMAAsyncTask().execute(regId);
		}
		return updateGCMAsyncTask;
	}
	
	/**
	 * Sends the replacement id to the server with the currently saved one. A reply of exactly
	 * "ok\n" only saves the new id. A reply of "ni\n" also saves it and then registers the new id
	 * for every key in "NOTIFICHE", which are the team names saved by
	 * RegisterOrRemoveServerGMAAsyncTask, so the server's subscriptions are rebuilt. Any other
	 * reply, or null, leaves storage unchanged.
	 */
	public class UpdateGMAAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			try {

				// Read before the new id is stored, so the server receives both the old id and the
				// new one.
				String regidSharedP = GCMHelper.getSPRegistrationId(context);
				String regid = params[0];
				String risposta = ServerUtilities.aggiornaRegId(context, regidSharedP,regid);

				if ((risposta != null) && (risposta.equals("ok\n"))) {
					storeRegistrationId(context, regid);
				}
				if ((risposta != null) && (risposta.equals("ni\n"))) {
					// 1)regid sharedPr
					storeRegistrationId(context, regid);
					// 2)fare le singole voci sul server
					StorageNotifiche appPrefs = new StorageNotifiche(context, "NOTIFICHE");
					Map<String, ?> valori = appPrefs.getTuttiValori();
					if (valori != null) {
						for (Map.Entry<String, ?> entry : valori.entrySet()) {
							ServerUtilities.register(context,entry.getKey(), regid);
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			// Always returns null. Any exception, including a failure midway through the loop, is
			// logged.
			return null;
		}

		@Override
		protected void onPostExecute(String msg) {
			super.onPostExecute(msg);
			GCMHelper.this.updateGCMAsyncTask = null;
		}
	
	}

	/**
	 * Uses the saved id without the version check. When a task is already running, that task is
	 * returned and this request is not sent. With no saved id, init(0) starts registration and the
	 * method returns the field, which is null unless a task is running, so callers must allow for
	 * null before calling setOnResultsListener.
	 */
	public RegisterOrRemoveServerGMAAsyncTask registerOrRemoveGCMAsync (String azione,String squadra){
		String regId=GCMHelper.getSPRegistrationId(context);
		if(!regId.isEmpty()){
			if (registerOrRemoveServerGMAAsyncTask == null) {
				registerOrRemoveServerGMAAsyncTask = (RegisterOrRemoveServerGMAAsyncTask) new RegisterOrRemoveServerGMAAsyncTask().execute(azione, regId, squadra);
			}
		}else{
			Log.i(TAG, "RegisterOrRemoveServerGMAAsyncTask reid è vuoto! ");
			// nessun regId salvato: riparto dalla registrazione
			init(0);
		}
		return registerOrRemoveServerGMAAsyncTask;
	}

	/**
	 * The result passed to the delegate is "ok\n" when the server accepted the change. It is null
	 * for any other reply, an unknown action or an exception. Local storage changes only on
	 * "ok\n".
	 */
	public class RegisterOrRemoveServerGMAAsyncTask extends AsyncTask<String, String, String> {

		private ProgressDialog progressDialog;
		private TaskDelegate delegate;
		
		/**
		 * Read in onPostExecute on the main thread, so setting it on that thread right after
		 * registerOrRemoveGCMAsync returns is in time.
		 */
		public void setOnResultsListener(TaskDelegate delegATE){
	        this.delegate=delegATE;
	    }

		@Override
		protected void onPreExecute(){
			super.onPreExecute();

		}

		// params: 0 = azione (0 registra, 1 cancella), 1 = regId, 2 = squadra
		@Override
		protected String doInBackground(String... params) {

			try {
				appPrefs = new StorageNotifiche(context, "NOTIFICHE");
				String risposta = null;
				// A non-numeric action throws NumberFormatException, which is caught below, so
				// null is returned.
				switch (Integer.parseInt(params[0])) {
					case 0: risposta = ServerUtilities.register(context, params[2], params[1]);
								if ((risposta != null) && (risposta.equals("ok\n"))) {
									appPrefs.saveValore(params[2], "true");
								}else
									return null;
					break;
					case 1: risposta = ServerUtilities.cancellaRegistrazione(context, params[2], params[1]);
								if ((risposta != null) && (risposta.equals("ok\n"))) {
									appPrefs.cancellaValore(params[2]);
								}else
									return null;
					break;
					default:
					break;
				}
				return risposta;
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(delegate!=null)
				delegate.taskCompletionResult(result);
			// Cleared after the delegate runs, so a request made from inside taskCompletionResult
			// still finds this finished task and is not sent.
			GCMHelper.this.registerOrRemoveServerGMAAsyncTask=null;

		}

	}

	/**
	 * Registers one team with the server without touching local storage and without being held in
	 * a field. Its parameters are in the reverse order of RegisterOrRemoveServerGMAAsyncTask:
	 * params[0] is the id and params[1] the team. The result is always "".
	 */
	public class RegisterSquadraGCMAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				ServerUtilities.register(context, params[1], params[0]);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			return "";

		}

		@Override
		protected void onPostExecute(String msg) {
			super.onPostExecute(msg);
		}

	}
	
	/**
	 * Called from the registration task's background thread; only receivers in this process
	 * registered for ACTION_GCM_REGISTER get the new id.
	 */
	private void sendBroadcast(final Context context, String generatedRegistrationId) {
		final Intent intent = new Intent(ACTION_GCM_REGISTER);
		intent.putExtra(EXTRA_GCM_ID, generatedRegistrationId);

		// force intent to only go to our receiver
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static interface TaskDelegate {
        void taskCompletionResult(String risposta);
    }

}
