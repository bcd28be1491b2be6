/*
 * Dialog task with an empty positive handler, holding just its five texts and the GameScene.
 */
package jp.evtanix;

import jp.obdeTia.ButtonTask;

class NoOpTask extends ButtonTask {
	final GameScene screen;
	
	NoOpTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
		super(title, message, posLabel, negLabel, neutLabel);
		screen = scene;
	}
	@Override
	public void onPositive() {}
}
