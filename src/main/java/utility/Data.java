package utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static helpers that convert between "dd-MM-yyyy HH:mm" strings and Date values, mostly reading
 * the input as UTC.
 */
public class Data {

	/**
	 * Date part only, in the default locale and zone; style is a DateFormat constant such as
	 * DateFormat.SHORT.
	 */
	public static String localizatedString(Date date, int style) {
		DateFormat df = DateFormat.getDateInstance(style);
		return df.format(date);
	}

	/**
	 * Reads the string as UTC. The returned Date is an instant, so the local-zone formatting below
	 * leaves it unchanged. Returns null when the string does not parse.
	 */
	public static Date calcolaDataDATA(final String data) {
		String tm = data;

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date dt = null;
		try {
			dt = sdf.parse(tm);
		} catch (final ParseException e) {
			e.printStackTrace();
			return null;
		}

		sdf.format(dt); // This is UTC
		final Calendar cl = Calendar.getInstance();
		final TimeZone z = cl.getTimeZone();
		final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		sdf2.setTimeZone(z);

		sdf2.format(dt);

		return dt;
	}

	/**
	 * Shifts a UTC "dd-MM-yyyy HH:mm" string into the device's zone, e.g. 18:00 becomes 20:00 at
	 * UTC+2. Returns "" when any step throws, including on unparseable input.
	 */
	public static String calcolaData(final String data) {

		String s = "";

		try {
			final String tm = data;

			final SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			Date dt = null;
			try {
				dt = sdf.parse(tm);
			} catch (final ParseException e) {
				e.printStackTrace();
			}

			sdf.format(dt); // This is UTC
			final Calendar cl = Calendar.getInstance();
			final TimeZone z = cl.getTimeZone();
			final SimpleDateFormat sdf2 = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm");
			sdf2.setTimeZone(z);

			s = sdf2.format(dt);
		} catch (final Exception e) {

		}

		return s;
	}

	/**
	 * Keeps only the local date, so the day can change: 23:30 UTC is 01:30 at UTC+2, giving the
	 * next day's date. Returns "" when the string does not parse, as calcolaData does.
	 */
	public static String calcolaDataToShort(final String data) {
		final String tm = data;

		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date dt = null;
		try {
			dt = sdf.parse(tm);
		} catch (final ParseException e) {
			e.printStackTrace();
			return "";
		}

		sdf.format(dt); // This is UTC
		final Calendar cl = Calendar.getInstance();
		final TimeZone z = cl.getTimeZone();
		final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
		sdf2.setTimeZone(z);

		return sdf2.format(dt);
	}

	/**
	 * No zone is set, so the string is read in the device's default zone rather than UTC. Returns
	 * null when it does not parse.
	 */
	public static Date getDataFromStringSenzaCambiarefuso(String data) {
		String tm = data;
		Date dt = null;

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		try {
			dt = sdf.parse(tm);
		} catch (final ParseException e) {
			e.printStackTrace();
		}

		return dt;
	}

	/**
	 * Reads the string as UTC, the same as calcolaDataDATA; null when it does not parse.
	 */
	public static Date getDataFromString(String data) {
		String tm = data;

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date dt = null;
		try {
			dt = sdf.parse(tm);
		} catch (final ParseException e) {
			e.printStackTrace();
			return null;
		}

		sdf.format(dt); // This is UTC
		final Calendar cl = Calendar.getInstance();
		final TimeZone z = cl.getTimeZone();
		final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		sdf2.setTimeZone(z);

		sdf2.format(dt);
		return dt;
	}

	/**
	 * Formatting and reparsing with "dd-MM-yyyy" drops the time, giving today at local midnight.
	 */
	public static Date oggiData() {
		Date now = new Date();
		DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String strDate = sdf.format(now);

		return getOggiDataToShortFromString(strDate);
	}

	/**
	 * Today's date in the device's default zone.
	 */
	public static String oggiDataToShort() {
		final Date dt = new Date();

		final Calendar cl = Calendar.getInstance();
		final TimeZone z = cl.getTimeZone();
		final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
		sdf2.setTimeZone(z);

		return sdf2.format(dt);
	}

	/**
	 * Parsed in the default zone; null when the string does not parse.
	 */
	public static Date getOggiDataToShortFromString(final String data) {
		final String tm = data;

		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

		Date dt = null;
		try {
			dt = sdf.parse(tm);
		} catch (final ParseException e) {
			e.printStackTrace();
		}

		return dt;
	}

	/**
	 * Formats in the default zone, without the UTC reading the parsers use.
	 */
	public static String stampaData(final Date dt) {
		final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		return sdf2.format(dt);
	}

}
