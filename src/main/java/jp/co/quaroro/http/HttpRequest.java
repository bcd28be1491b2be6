/*
 * Sends one HTTP request over HttpURLConnection, either on the calling thread or by handing it to
 * TaskExecutor. sendRequest and sendForm use RequestWriter to build the final URL and the header
 * map, then wrap the body in a RequestBodyWriter. sendWithBody opens the connection and writes a
 * body for any method other than "GET". It then reports to the ResponseHandler exactly once on the
 * normal path: onFailure with the status text for codes of 400 and above, onFailure(null) for any
 * exception, and otherwise onSuccess with a response stream. That stream is closed in the finally
 * block as soon as onSuccess returns, so a handler must read it inside the callback.
 */
package jp.co.quaroro.http;

import android.util.Log;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.app.lib.core.task.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpRequest {
    /**
     * Passes no file, no action and no extra headers, so only RequestWriter's default headers for
     * the method are sent.
     */
    public static void sendRequest(String method, String url, HashMap<String, Object> params, float timeout, ResponseHandler handler) {
        sendForm(method, url, params, null, null, null, timeout, handler);
    }

    public static void sendForm(String method, String url, Map<String, Object> params, String filePath, String action, Map<String, String> headers, float timeout, ResponseHandler handler) {
        // For "GET" the params become a query string on the URL; for any other method the URL is
        // used unchanged.
        String resolvedUrl = RequestWriter.buildUrl(method, url, params);
        Map<String, String> resolvedHeaders = RequestWriter.buildHeaders(method, headers);
        String httpMethod = null;
        // The value chosen here goes only to RequestBodyWriter: "Multipart" without an action
        // becomes "POST", and every other case keeps the caller's method string.
        if (!"Multipart".equals(method)) {
            httpMethod = method;
        } else if (action == null) {
            httpMethod = "POST";
        } else {
            httpMethod = method;
        }
        // The caller's original method goes to sendWithBody, not httpMethod, so "Multipart",
        // "JSON-POST" and any other non-GET string are all sent as a POST.
        sendWithBody(method, resolvedUrl, new RequestBodyWriter(httpMethod, params, filePath, action), resolvedHeaders, timeout, handler);
    }

    public static void sendWithBody(String method, String url, ResultCallback<OutputStream> writer, Map<String, String> headers, float timeout, ResponseHandler handler) {
        BufferedInputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The timeout is in seconds and is converted to milliseconds for both the connect and
            // the read limit; for example 2.5 becomes 2500. A value of 0 means no limit for
            // URLConnection.
            connection.setConnectTimeout((int) (1000.0f * timeout));
            connection.setReadTimeout((int) (1000.0f * timeout));
            connection.setUseCaches(false);
            // headers must be non-null; a null map from enqueueWithBody throws here, and the catch
            // turns that into onFailure(null).
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Only the exact string "GET" avoids a body; the writer callback runs only on the POST
            // branch.
            if ("GET".equals(method)) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream output = null;
                try {
                    output = connection.getOutputStream();
                    // The writer writes straight into the connection stream; the finally block
                    // closes that stream even if the writer throws, and ignores any close error.
                    writer.completionBlock(output);
                    output.flush();
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            connection.connect();
            String responseCode = String.valueOf(connection.getResponseCode());
            // getResponseCode caches its value, so the second call does not contact the server
            // again. For example, a 404 gives onFailure("404"), while 200 and any 3xx continue to
            // the success path.
            if (400 <= connection.getResponseCode()) {
                handler.onFailure(responseCode);
                return;
            }
            if (GzipDetector.isGzipEncoded(connection)) {
                inputStream = new BufferedInputStream(new GZIPInputStream(connection.getInputStream()));
            } else {
                inputStream = new BufferedInputStream(connection.getInputStream());
            }
            // The stream is valid only for the duration of this call.
            handler.onSuccess(responseCode, inputStream, connection.getHeaderFields());
        } catch (Exception e) {
            // An exception thrown inside handler.onSuccess is also caught here, so a handler can
            // receive onFailure(null) after onSuccess.
            handler.onFailure(null);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (0 != 0) {
                try {
                    ((InputStream) null).close();
                } catch (IOException e2) {
                    Log.w("Util", "failed to close connection.", e2);
                }
            }
            // Runs on every path, including the early return for error status codes.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void enqueueRequest(String method, String url, HashMap<String, Object> params, float timeout, ResponseHandler handler) {
        // Wraps the arguments in a RequestTask and submits it through TaskExecutor.runInBackground
        // instead of sending it on this thread.
        TaskExecutor.runInBackground(new RequestTask(method, url, params, timeout, handler));
    }

    public static void enqueueWithBody(String method, String url, ResultCallback<OutputStream> writer, Map<String, String> headers, float timeout, ResponseHandler handler) {
        // Same as enqueueRequest, but the task carries a caller-supplied body writer and header
        // map; these are not passed through buildUrl or buildHeaders.
        TaskExecutor.runInBackground(new BodyRequestTask(method, url, writer, headers, timeout, handler));
    }

    public static void sendOnMainThread(String method, String url, HashMap<String, Object> params, float timeout, ResponseHandler handler) {
        // Submits the task through TaskExecutor.runOnMainThread rather than the background path.
        TaskExecutor.runOnMainThread(new MainThreadRequestTask(method, url, params, timeout, handler));
    }
}
