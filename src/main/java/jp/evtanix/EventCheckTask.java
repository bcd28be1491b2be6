/*
 * Sets the scene's eventCheckNeeded flag on the positive button; the negative and neutral handlers
 * are not overridden here.
 */
package jp.evtanix;

import jp.obdeTia.ButtonTask;

class EventCheckTask extends ButtonTask {
    final GameScene screen;

	EventCheckTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
		super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
	}
	@Override
	public void onPositive() {
        screen.eventCheckNeeded = true;
	}
}
