// Stand-in for the game's web services, which can't be had here: one plain HTTP server on
// 127.0.0.1 answering the requests as the game forms them (game.server points the game at it).
// The ranking keeps each app's scores per board in memory; the ad weights are the text of a file
// of its own; the prices are its own list; the statistics posts are printed.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    /** The prices server's list: SKU and price code (yen), as the game's server would hold them. */
    static final String PRICES = "ID01~120~ID02~120~ID03~360~ID04~120~ID05~120~ID06~240~ID07~240~ID08~360";

    private final HttpServer server;
    /** Per app name and board, every score submitted. */
    private final Map<String, List<Integer>> boards = new HashMap<String, List<Integer>>();

    /** Starts on a free port; weights is the file of "key~value~..." ad weights (none if absent). */
    public GameServer(File weights) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/php/androidAdCounts.php", exchange ->
                answer(exchange, weights.isFile() ? new String(Files.readAllBytes(weights.toPath()), StandardCharsets.UTF_8).trim() : ""));
        server.createContext("/php/androidPurchasePrice.php", exchange -> answer(exchange, PRICES));
        server.createContext("/submit.php", exchange -> answer(exchange, String.valueOf(submit(form(exchange)))));
        server.createContext("/ranking.php", exchange -> answer(exchange, ranking(query(exchange.getRequestURI().getRawQuery()))));
        server.createContext("/record.php", this::statistics);
        server.createContext("/scores.php", this::statistics);
        server.start();
    }

    /** The address to give game.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps the score on its board and answers its place: one more than the scores above it. */
    private synchronized int submit(Map<String, String> form) {
        int score = Integer.parseInt(form.get("score"));
        List<Integer> board = board(form);
        board.add(score);
        int place = 1;
        for (int other : board) {
            if (other > score) {
                place++;
            }
        }
        return place;
    }

    /** The board's scores, highest first, one "place. score" a line. */
    private synchronized String ranking(Map<String, String> query) {
        List<Integer> scores = new ArrayList<Integer>(board(query));
        Collections.sort(scores, Collections.reverseOrder());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < scores.size(); i++) {
            text.append(i + 1).append(". ").append(scores.get(i)).append('\n');
        }
        return text.toString();
    }

    private List<Integer> board(Map<String, String> request) {
        return boards.computeIfAbsent(request.get("appName") + "/" + request.get("board"), key -> new ArrayList<Integer>());
    }

    private void statistics(HttpExchange exchange) throws IOException {
        System.out.println("statistics " + exchange.getRequestURI().getPath() + " " + form(exchange));
        answer(exchange, "");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
