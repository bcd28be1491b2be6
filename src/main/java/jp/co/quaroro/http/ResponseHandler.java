/*
 * Callback base class whose two methods do nothing; subclasses override whichever outcome they
 * need.
 */
package jp.co.quaroro.http;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

public class ResponseHandler {
    public void onSuccess(String statusCode, BufferedInputStream responseStream, Map<String, List<String>> headers) {
    }

    public void onFailure(String statusCode) {
    }
}
