/*
 * Captures a request's method, URL, body writer, headers, timeout and response handler, so the
 * request can be sent later on whatever thread runs this task.
 */
package jp.co.quaroro.http;

import jp.co.a.a.a.callback.ResultCallback;

import java.io.OutputStream;
import java.util.Map;

/**
 * Sends a request with {@link HttpRequest#sendWithBody} where it is run.
 */
class BodyRequestTask implements Runnable {
    private final String method;
    private final String url;
    private final ResultCallback<OutputStream> writer;
    private final Map<String, String> headers;
    private final float timeout;
    private final ResponseHandler handler;

    BodyRequestTask(String method, String url, ResultCallback<OutputStream> writer, Map<String, String> headers, float timeout, ResponseHandler handler) {
        this.method = method;
        this.url = url;
        this.writer = writer;
        this.headers = headers;
        this.timeout = timeout;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The captured values go to sendWithBody unchanged. With no catch here, anything it throws
        // reaches the running thread.
        HttpRequest.sendWithBody(method, url, writer, headers, timeout, handler);
    }
}
