// Stand-in for the push library's GoogleCloudMessaging: gives one registration id per install and delivers no pushes.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String PREFS = "standin_gcm";
	private static final String KEY_REG_ID = "reg_id";
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	// No instance is kept: the id lives in the preferences of the context given.
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	// The id is made on the first call and kept in the app's preferences, so it stays the same for the install.
	public String register(String... senderIds) throws IOException {
		// Never throws the declared IOException, unlike the library, which throws when the
		// registration service can't be reached.
		synchronized (GoogleCloudMessaging.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String regId = prefs.getString(KEY_REG_ID, null);
			if (regId == null) {
				regId = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(KEY_REG_ID, regId).commit();
			}
			return regId;
		}
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
