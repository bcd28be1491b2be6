package jp.obdeTia;

/**
 * The app's scene (GameConfig.currentScene): the play that runs while GameScene's gameState is
 * 1, driven and drawn by BoardState once a frame on the GL thread.
 */
public interface Scene {
	/** A play starts (or continues after a defeat). */
	void resetState();

	/** One frame of the play. */
	void update();

	/** The play's effects are cleared as a play starts. */
	void clearEffects();

	/** The play's background layers, under the title and result screens. */
	void drawBackground();

	/** The play's character on the result screen. */
	void drawResultLayer();

	/** The play's foreground, over everything else. */
	void drawOverlay();
}
