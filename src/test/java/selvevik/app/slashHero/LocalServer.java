package selvevik.app.slashHero;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A web service of the game's, played by a server on 127.0.0.1: while it runs, game.server points
 * the game's requests at it.
 */
public class LocalServer {
    private final HttpServer server;
    private final String previous = System.getProperty("game.server");

    public LocalServer(String path, HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        System.setProperty("game.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
        if (previous == null) {
            System.clearProperty("game.server");
        } else {
            System.setProperty("game.server", previous);
        }
    }
}
