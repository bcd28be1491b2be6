/*
 * Builds the parts of a request that HttpRequest sends: the GET URL with its query string, the
 * header map, and request bodies in four formats. The formats are URL-encoded form fields, plain
 * JSON, encrypted JSON and multipart with one file. The boundary in the "Multipart" Content-Type
 * header must match the delimiters written by writeMultipart, where each delimiter is that
 * boundary with two extra leading dashes. Every param value is cast to String, so a non-String
 * value throws ClassCastException.
 */
package jp.co.quaroro.http;

import android.net.Uri;

import jp.co.app.lib.core.crypto.Encryptor;
import jp.co.a.a.a.util.CacheStorage;
import jp.co.a.a.a.util.JsonConverter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class RequestWriter {
    public static String buildUrl(String method, String url, Map<String, Object> params) {
        String finalUrl = url;
        if ("GET".equals(method)) {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            Uri.Builder uriBuilder = new Uri.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), (String) entry.getValue());
            }
            finalUrl = new StringBuilder(String.valueOf(finalUrl)).append(uriBuilder.build().toString()).toString();
        }
        return finalUrl;
    }

    /**
     * The defaults are filled in first and the caller's headers are applied last with putAll, so a
     * caller entry with an exactly equal key replaces the default. Only "JSON-POST" and
     * "Multipart" get a Content-Type header.
     */
    public static Map<String, String> buildHeaders(String method, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap();
        }
        Map<String, String> map = new HashMap();
        if ("JSON-POST".equals(method)) {
            map.put("Content-Type", "application/json; charset=utf-8");
            map.put("Accept", "application/json");
        } else {
            map.put("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
        }
        map.put("Accept-Charset", "UTF-8,*;q=0.5");
        map.put("Accept-Language", "ja,en-US;q=0.8,en;q=0.6");
        map.put("Connection", "keep-alive");
        map.put("Cache-Control", "max-age=0");
        map.put("User-Agent", "matome Android-Client Chrome/15.0.874.106 Safari/535.2");
        map.put("Accept-Encoding", "gzip,deflate,sdch");
        if ("Multipart".equals(method)) {
            map.put("Content-Type", "multipart/form-data; boundary=----------V2ymHFg03ehbqgZCaKO6jy");
        }
        map.putAll(headers);
        return map;
    }

    /**
     * Closing the writer also closes out, so nothing more can be written to that stream
     * afterwards. getBytes and the writer both use the platform default charset.
     */
    private static void writeRaw(OutputStream out, String content) throws IOException {
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(out);
            writer.write(content);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    /**
     * Keys are written as they are and values are percent-encoded with Uri.encode. For example,
     * {a:"x y", b:"1"} becomes "a=x%20y&b=1", in map order. An empty map writes zero bytes, and
     * out is left open.
     */
    public static void writeFormFields(OutputStream out, Map<String, Object> params) throws IOException {
        StringBuilder buffer = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (!first) {
                buffer.append("&");
            }
            buffer.append(new StringBuilder(String.valueOf(key)).append("=").append(Uri.encode(value)).toString());
            first = false;
        }
        out.write(buffer.toString().getBytes().clone());
        buffer.setLength(0);
    }

    public static void writeEncryptedForm(OutputStream out, Map<String, Object> params, String key, String iv) throws IOException {
        // Serializes params to a JSON object, passes its text to Encryptor with the given key and
        // IV, and writes the returned string.
        writeRaw(out, Encryptor.encrypt(JsonConverter.toJsonObject(params).toString(), key, iv));
    }

    public static void writeJsonBody(OutputStream out, Map<String, Object> params) throws IOException {
        writeRaw(out, JsonConverter.toJsonObject(params).toString());
    }

    public static void writeMultipart(OutputStream out, Map<String, Object> params, String fieldName, String filePath) throws IOException {
        File file = new File(filePath);
        StringBuilder buffer = new StringBuilder("------------V2ymHFg03ehbqgZCaKO6jy\r\n");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            buffer.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n").append("\r\n").append(value).append("\r\n").append("--").append("----------V2ymHFg03ehbqgZCaKO6jy").append("\r\n");
        }
        buffer.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(file.getName()).append("\"\r\n").append("Content-Type: image/*\r\n\r\n");
        out.write(buffer.toString().getBytes().clone());
        out.write(CacheStorage.readFile(file));
        out.write("\r\n------------V2ymHFg03ehbqgZCaKO6jy--\r\n".getBytes());
        buffer.setLength(0);
    }

    public static void writeDefaultEncrypted(OutputStream out, Map<String, Object> params) throws IOException {
        // Uses the fixed key and IV strings in this class.
        writeEncryptedForm(out, params, "KEY_PLACEHOLDER_", "IV_PLACEHOLDER__");
    }
}
