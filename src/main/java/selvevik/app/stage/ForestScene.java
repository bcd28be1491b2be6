package selvevik.app.stage;

import jp.brironor.GameProgress;
import jp.obdeTia.GameConfig;
import jp.obdeTia.Scene;

/**
 * The app's scene (GameConfig.currentScene): it sets up the purchase and the game progress, and
 * holds the play that GameScene starts and ends.
 */
public class ForestScene implements Scene {
    public GameProgress game;
    final GameConfig config;

    ForestScene(GameConfig config) {
        this.config = config;
    }

    /**
     * Makes the scene the app's current scene and sets up the purchase (AppSetup.setupPurchase),
     * which must come before GameScene is built.
     */
    public static ForestScene start(GameConfig config) {
        ForestScene scene = new ForestScene(config);
        config.currentScene = scene;
        AppSetup.setupPurchase(config);
        return scene;
    }

    @Override
    public void resetState() {
    }

    @Override
    public void update() {
    }

    @Override
    public void clearEffects() {
    }

    @Override
    public void drawBackground() {
    }

    @Override
    public void drawResultLayer() {
    }

    @Override
    public void drawOverlay() {
    }
}
