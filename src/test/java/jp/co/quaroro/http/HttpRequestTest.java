/*
 * Tests HttpRequest's variants against a local HttpServer that records each request as one line in
 * `received` and answers "ok". sendRequest, sendForm and sendWithBody are asserted right after
 * they return, so they must finish before returning. enqueueRequest is awaited through the
 * handler's latch, and sendOnMainThread only answers once the main looper runs. Covered are query
 * encoding, gzip decoding, form, JSON and multipart bodies, an AES-CBC encrypted body, an error
 * status and a refused connection.
 */
package jp.co.quaroro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import jp.co.a.a.a.callback.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;
    /** What the server last received: method, path and query, content type, body. */
    private volatile String received;

    /** The server echoes "ok", gzipped under /gz, and answers 404 under /missing. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read first so it can be the last field of `received`.
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Fields are space-separated: method, URI with query, Content-Type, body; a missing
            // Content-Type prints as "null" and an empty body leaves a trailing space.
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(body, StandardCharsets.UTF_8);
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getPath().equals("/gz")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the gzip stream writes its trailer before the bytes are taken, so the
                // client receives a complete gzip stream.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(answer);
                }
                answer = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // /missing gets 404 while still carrying the "ok" body; every other path gets 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Collects what the handler was given. */
    static class Answer extends ResponseHandler {
        /**
         * Counted down by both outcomes, so a waiting test wakes on failure as well as success.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String status;
        String body;
        boolean failed;
        Map<String, List<String>> headers;

        @Override
        public void onSuccess(String statusCode, BufferedInputStream responseStream, Map<String, List<String>> headers) {
            status = statusCode;
            try {
                // The stream is read in full inside the callback; a read error leaves body null.
                body = new String(responseStream.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                body = null;
            }
            this.headers = headers;
            done.countDown();
        }

        @Override
        public void onFailure(String statusCode) {
            failed = true;
            status = statusCode;
            done.countDown();
        }
    }

    /**
     * Builds the single-entry HashMap<String, Object> that the request methods take as parameters.
     */
    private static HashMap<String, Object> params(String key, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    @Test
    public void getSendsTheQueryAndDecodesAGzipAnswer() {
        Answer answer = new Answer();
        HttpRequest.sendRequest("GET", base + "/gz", params("q", "a b"), 5, answer);
        // The space is sent as %20, not '+'; a GET carries no Content-Type ("null") and an empty
        // body.
        assertEquals("GET /gz?q=a%20b null ", received);
        assertEquals("200", answer.status);
        assertEquals("ok", answer.body);
        // Header name case can vary, so the whole map's text is lowercased before searching it.
        assertTrue(answer.headers.toString().toLowerCase().contains("content-encoding=[gzip]"));
    }

    @Test
    public void postFormAndJsonPostWriteTheirBodies() {
        HttpRequest.sendForm("POST", base + "/form", params("name", "hero"), null, null, null, 5, new Answer());
        assertEquals("POST /form application/x-www-form-urlencoded name=hero", received);
        HttpRequest.sendForm("POST", base + "/form", params("name", "a&b=c dé"), null, null, null, 5, new Answer());
        // '&', '=' and space are percent-encoded, and 'é' becomes its two UTF-8 bytes, %C3%A9.
        assertEquals("POST /form application/x-www-form-urlencoded name=a%26b%3Dc%20d%C3%A9", received);
        HttpRequest.sendForm("JSON-POST", base + "/json", params("name", "hero"), null, null, null, 5, new Answer());
        // "JSON-POST" goes out as an HTTP POST with a JSON content type and the parameters as a
        // JSON object.
        assertEquals("POST /json application/json; charset=utf-8 {\"name\":\"hero\"}", received);
    }

    @Test
    public void multipartCarriesTheFieldsAndTheFile() throws Exception {
        File file = File.createTempFile("upload", ".png");
        Files.write(file.toPath(), "PIXELS".getBytes(StandardCharsets.UTF_8));
        Answer answer = new Answer();
        HttpRequest.sendForm("Multipart", base + "/up", params("name", "hero"), file.getPath(), "image", null, 5, answer);
        assertEquals("200", answer.status);
        // The multipart boundary is a fixed string, so the prefix can be matched exactly.
        assertTrue(received, received.startsWith("POST /up multipart/form-data; boundary=----------V2ymHFg03ehbqgZCaKO6jy "));
        assertTrue(received, received.contains("name=\"name\"\r\n\r\nhero\r\n"));
        assertTrue(received, received.contains("name=\"image\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/*\r\n\r\nPIXELS\r\n"));
    }

    @Test
    public void encryptedBodyDecryptsWithTheKeyAndIv() throws Exception {
        // The callback receives the request's output stream and writes the parameters encrypted
        // into it.
        ResultCallback<OutputStream> writer = new ResultCallback<OutputStream>() {
            @Override
            public void completionBlock(OutputStream out) {
                try {
                    RequestWriter.writeDefaultEncrypted(out, params("score", "120"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        HttpRequest.sendWithBody("POST", base + "/secret", writer, RequestWriter.buildHeaders("POST", null), 5, new Answer());
        // The body is the last space-separated field, and Base64 contains no spaces, so this token
        // is the whole cipher text.
        String cipherText = received.substring(received.lastIndexOf(' ') + 1);
        // Decrypting with the same AES/CBC/PKCS5 settings, key and IV must recover the plaintext
        // after Base64 decoding.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("IV_PLACEHOLDER__".getBytes(StandardCharsets.UTF_8)));
        // The plaintext is the parameters serialized as a JSON object.
        assertEquals("{\"score\":\"120\"}", new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8));
    }

    @Test
    public void errorStatusAndRefusedPortFail() throws Exception {
        Answer notFound = new Answer();
        HttpRequest.sendRequest("GET", base + "/missing", null, 5, notFound);
        assertTrue(notFound.failed);
        // The HTTP status is passed to onFailure as a string.
        assertEquals("404", notFound.status);

        int closedPort;
        // Binding port 0 and closing the socket yields a port that has just been freed, so a
        // connection to it is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Answer refused = new Answer();
        HttpRequest.sendRequest("GET", "http://127.0.0.1:" + closedPort + "/", null, 5, refused);
        assertTrue(refused.failed);
        // A connection failure reaches onFailure with no status at all.
        assertNull(refused.status);
    }

    @Test
    public void backgroundAndMainThreadVariantsAnswer() throws Exception {
        Answer background = new Answer();
        HttpRequest.enqueueRequest("GET", base + "/bg", null, 5, background);
        // enqueueRequest returns before the answer arrives, so the test waits up to 5 s on the
        // latch.
        assertTrue(background.done.await(5, TimeUnit.SECONDS));
        assertEquals("ok", background.body);

        Answer main = new Answer();
        HttpRequest.sendOnMainThread("GET", base + "/main", null, 5, main);
        // The answer is posted to the main looper, so nothing has arrived until the looper is
        // idled.
        assertNull(main.status);
        ShadowLooper.idleMainLooper();
        assertEquals("ok", main.body);
    }
}
