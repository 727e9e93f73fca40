package com.fenvivex.tile.livescore;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the push-notification server (CommonUtilities.SERVER_URL). Each call returns the reply
 * body, every line followed by "\n" (e.g. "ok\n"), or null when the request fails.
 */
public final class ServerUtilities {

	// chiave: team name or match id
	public static String register(Context context, String chiave, String regId) {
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
		return post("azione", "registerWidget", "regId", regId, "chiave", campionato);
	}

	public static String disattivaWidget(Context context, String campionato, String regId) {
		return post("azione", "disattivaWidget", "regId", regId, "chiave", campionato);
	}

	// POST form-encoded of the name, value pairs
	private static String post(String... parametri) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < parametri.length; i += 2) {
				if (i > 0) {
					body.append('&');
				}
				body.append(parametri[i]).append('=').append(URLEncoder.encode(parametri[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder risposta = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					risposta.append(line).append("\n");
				}
				reader.close();
				return risposta.toString();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
