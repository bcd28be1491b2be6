/*
 * Gzip check on Content-Encoding, any letter case; a missing header gives false.
 */
package jp.co.quaroro.http;

import java.net.HttpURLConnection;

class GzipDetector {
    static boolean isGzipEncoded(HttpURLConnection connection) {
        return "gzip".equalsIgnoreCase(connection.getContentEncoding());
    }
}
