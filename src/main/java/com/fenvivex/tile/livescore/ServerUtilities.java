/*
 * Each public call names one server action in "azione" and sends the registration id in "regId"
 * with a second key. It goes through post, which pairs its arguments two by two into form fields
 * for Server.basicPostTextToServer.
 */
package com.fenvivex.tile.livescore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import utility.Server;

/**
 * Calls to the push-notification server (CommonUtilities.SERVER_URL). Each call returns the reply
 * body, every line followed by "\n" (e.g. "ok\n"), or null when the request fails.
 */
public final class ServerUtilities {

	// chiave: team name or match id
	public static String register(Context context, String chiave, String regId) {
		// The body goes out as azione=register&regId=<id>&chiave=<key>, in this order and
		// URL-encoded.
		return post("azione", "register", "regId", regId, "chiave", chiave);
	}

	public static String cancellaRegistrazione(Context context, String chiave, String regId) {
		return post("azione", "cancella", "regId", regId, "chiave", chiave);
	}

	// "ok\n" when the server knew vecchioRegId, "ni\n" when it did not
	public static String aggiornaRegId(Context context, String vecchioRegId, String regId) {
		return post("azione", "aggiorna", "regId", regId, "vecchioRegId", vecchioRegId);
	}

	public static String registerWidget(Context context, String campionato, String regId) {
		// The widget actions reuse the "chiave" field to carry the championship name.
		return post("azione", "registerWidget", "regId", regId, "chiave", campionato);
	}

	public static String disattivaWidget(Context context, String campionato, String regId) {
		return post("azione", "disattivaWidget", "regId", regId, "chiave", campionato);
	}

	// POST form-encoded of the name, value pairs
	private static String post(String... parametri) {
		List<NameValuePair> lista = new ArrayList<NameValuePair>();
		// Arguments must come in name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException when it reaches the last name. A null value, such as a
		// null regId, is sent as the bare name.
		for (int i = 0; i < parametri.length; i += 2) {
			lista.add(new BasicNameValuePair(parametri[i], parametri[i + 1]));
		}
		return Server.basicPostTextToServer(lista, CommonUtilities.SERVER_URL);
	}
}
