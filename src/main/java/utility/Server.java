/*
 * Network helper for the app. scaricaXML sends a GET for a path under BASE_URL and parses the
 * reply; basicPostTextToServer posts form fields and returns the raw text; basicPostDataToServer
 * feeds that text to XMLfromString. BasicPostDataToServerTask runs the same post on an AsyncTask
 * and hands the Document to a TaskCompleteDelegate on the main thread. All parsing goes through
 * parse, which closes any byte stream it reads, and each public method catches its errors and
 * returns null, so callers check for null instead of catching.
 */
package utility;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Downloads and posts to the server and parses the replies as XML. Every failure, network or
 * parse, gives a null Document.
 */
public class Server {

	// the relative paths given to scaricaXML are resolved against this address
	public static final String BASE_URL = "http://scores.example/";

	/**
	 * Instances are needed only to start tasks through basicPostDataToServerTask; every other
	 * member is static.
	 */
	public Server() {
	}

	/**
	 * GET of a path relative to BASE_URL, with or without a leading "/", e.g.
	 * "app/liveScore/SerieA/liveSerieA.xml?rand=0.5".
	 */
	public static Document scaricaXML(String path) {
		try {
			// BASE_URL already ends in "/", so without this "/app/x.xml" would produce a double
			// slash.
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
			try {
				// getInputStream throws on an HTTP error status such as 404, which ends in the
				// catch and gives null.
				return parse(new InputSource(conn.getInputStream()));
			} finally {
				// Runs after parse has read and closed the stream.
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Synchronous POST of the parameters form-encoded in UTF-8, the reply parsed as XML. Call it off
	 * the main thread.
	 */
	public static Document basicPostDataToServer(List<NameValuePair> params, String url) {
		String risposta = basicPostTextToServer(params, url);
		// A failed post yields null text, which is passed on as null and not parsed.
		return risposta == null ? null : XMLfromString(risposta);
	}

	/**
	 * Synchronous POST of the parameters form-encoded in UTF-8; a parameter with a null value is
	 * sent as its name alone. Returns the reply's text, every line followed by "\n", or null when
	 * the request fails.
	 */
	public static String basicPostTextToServer(List<NameValuePair> params, String url) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				// The '&' goes between pairs only, never at the start or the end.
				if (body.length() > 0) {
					body.append('&');
				}
				// For example, name "chiave" with value "Serie A" becomes "chiave=Serie+A",
				// because URLEncoder writes a space as "+".
				body.append(URLEncoder.encode(p.getName(), "UTF-8"));
				if (p.getValue() != null) {
					body.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// setDoOutput must come before getOutputStream, or the connection refuses to give
				// an output stream.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// The whole body is written and the stream closed before the reply is read.
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder risposta = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line endings, so "\n" is added after each line: a reply "ok"
					// becomes "ok\n" whether or not the server ended it with a newline.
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

	/**
	 * Parses XML text already in memory; text that is not XML, such as "ok\n", gives null.
	 */
	public static Document XMLfromString(String xml) {
		try {
			return parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The method declares throws Exception, so each caller chooses what a failure becomes; all of
	 * them return null.
	 */
	private static Document parse(InputSource source) throws Exception {
		// The byte stream is taken before parsing so it can be closed even when parsing throws; a
		// character source, as from XMLfromString, has no byte stream, so nothing is closed here.
		InputStream in = source.getByteStream();
		try {
			// A new factory and builder are made on every call, so threads share no parser.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Starts the POST at once: callers only set the listener, which hears the Document (null on
	 * failure) on the main thread.
	 */
	public BasicPostDataToServerTask basicPostDataToServerTask(List<NameValuePair> params, String url) {
		// Each call makes a new task, because an AsyncTask can be executed only once.
		BasicPostDataToServerTask task = new BasicPostDataToServerTask(params, url);
		task.execute();
		return task;
	}

	/**
	 * Static, so a task holds no reference to a Server instance.
	 */
	public static class BasicPostDataToServerTask extends AsyncTask<Void, Void, Document> {
		private final List<NameValuePair> params;
		private final String url;
		// read in onPostExecute, so a listener set right after the task starts is still called
		private volatile TaskCompleteDelegate delegate;

		/**
		 * Private, so tasks are made only through basicPostDataToServerTask, which also starts
		 * them.
		 */
		private BasicPostDataToServerTask(List<NameValuePair> params, String url) {
			this.params = params;
			this.url = url;
		}

		public void setOnResultsListener(TaskCompleteDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		protected Document doInBackground(Void... v) {
			// Runs on a background thread, where the synchronous post does not block the main
			// thread.
			return basicPostDataToServer(params, url);
		}

		@Override
		protected void onPostExecute(Document xml) {
			// With no listener set, the result is dropped.
			if (delegate != null) {
				delegate.taskResult(xml);
			}
		}
	}

	public interface TaskCompleteDelegate {
		/**
		 * Gets null for any network or parse failure.
		 */
		void taskResult(Document xml);
	}
}
