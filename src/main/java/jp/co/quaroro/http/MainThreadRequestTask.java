package jp.co.quaroro.http;

import java.util.HashMap;

/**
 * The request that {@link HttpRequest#sendOnMainThread} posts to the main thread.
 */
class MainThreadRequestTask extends RequestTask {
    MainThreadRequestTask(String method, String url, HashMap<String, Object> params, float timeout, ResponseHandler handler) {
        super(method, url, params, timeout, handler);
    }
}
