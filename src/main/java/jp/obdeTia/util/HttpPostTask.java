/*
 * Collects URL-encoded form fields, then posts them once from a new thread and passes the body or
 * an error text back to the callback on the activity's UI thread. Fields must be added before
 * execute, since the worker thread reads the form buffer when it sends.
 */
package jp.obdeTia.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form parameters to a URL on a background thread and hands the answer to its callback on
 * the UI thread. The system property "game.server" (scheme, host and port, e.g.
 * "http://127.0.0.1:8080") takes the place of the URL's own server.
 */
public class HttpPostTask {
	private final Activity activity;
	private final String url;
	private final HttpCallback callback;
	private final StringBuilder form = new StringBuilder();

	public HttpPostTask(Activity activity, String url, HttpCallback callback, boolean unused) {
		this.activity = activity;
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Each key and value is encoded as UTF-8 form data and pairs are joined by '&', so adding a
	 * with 1 and then b with 2 gives "a=1&b=2".
	 */
	public void addParam(String key, String value) {
		try {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The path starts at the first slash after "://", so for a URL whose host is followed by /p/q
	 * the result is the property's server followed by /p/q; a URL with no path gives the server
	 * alone.
	 */
	static String resolve(String url) {
		String server = System.getProperty("game.server");
		if (server == null) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	public void execute() {
		new Thread(new Runnable() {
			public void run() {
				String answer = null;
				String error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					// A status of 400 or above becomes an error named by its code, such as "404",
					// and any thrown exception becomes its text, so onSuccess only gets a body
					// that was read in full.
					if (connection.getResponseCode() >= 400) {
						error = String.valueOf(connection.getResponseCode());
					} else {
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; ) {
							body.write(buffer, 0, n);
						}
						in.close();
						answer = body.toString("UTF-8");
					}
					connection.disconnect();
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final String response = answer;
				final String failure = error;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (failure == null) {
							callback.onSuccess(response);
						} else {
							callback.onFailure(failure);
						}
					}
				});
			}
		}).start();
	}
}
