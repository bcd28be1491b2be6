package jp.co.quaroro.http;

import jp.co.a.a.a.callback.ResultCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Writes the body of a form request: url-encoded fields for POST, JSON for JSON-POST, and a
 * multipart body with the file under the field name given as action for Multipart.
 */
class RequestBodyWriter extends ResultCallback<OutputStream> {
    private final String method;
    private final Map<String, Object> params;
    private final String filePath;
    private final String action;

    RequestBodyWriter(String method, Map<String, Object> params, String filePath, String action) {
        this.method = method;
        this.params = params;
        this.filePath = filePath;
        this.action = action;
    }

    @Override
    public void completionBlock(OutputStream out) {
        try {
            if ("JSON-POST".equals(method)) {
                RequestWriter.writeJsonBody(out, params);
            } else if ("Multipart".equals(method)) {
                RequestWriter.writeMultipart(out, params, action, filePath);
            } else if (params != null) {
                RequestWriter.writeFormFields(out, params);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
