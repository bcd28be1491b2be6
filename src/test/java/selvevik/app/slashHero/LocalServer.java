package selvevik.app.slashHero;

import gameserver.GameServer;

import java.io.File;
import java.io.IOException;

/**
 * The stand-in of the game's web services (GameServer), started by a test: while it runs,
 * game.server points the game's requests at it.
 */
public class LocalServer {
    private final GameServer server;
    private final String previous = System.getProperty("game.server");

    /** weights: the file of the ad weights it serves (none if absent). */
    public LocalServer(File weights) throws IOException {
        server = new GameServer(weights);
        System.setProperty("game.server", server.url());
    }

    public void stop() {
        server.stop();
        if (previous == null) {
            System.clearProperty("game.server");
        } else {
            System.setProperty("game.server", previous);
        }
    }
}
