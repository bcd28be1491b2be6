/*
 * Captures a request's arguments so that sendRequest can be called with them later on the running
 * thread. MainThreadRequestTask reuses this unchanged.
 */
package jp.co.quaroro.http;

import java.util.HashMap;

/**
 * Sends a request with {@link HttpRequest#sendRequest} where it is run.
 */
class RequestTask implements Runnable {
    final String method;
    final String url;
    /**
     * The map reference is kept, so changes made before run are sent.
     */
    final HashMap<String, Object> params;
    final float timeout;
    final ResponseHandler handler;

    RequestTask(String method, String url, HashMap<String, Object> params, float timeout, ResponseHandler handler) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.timeout = timeout;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpRequest.sendRequest(method, url, params, timeout, handler);
    }
}
