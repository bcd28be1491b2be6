/*
 * Button task whose positive choice does nothing; it only carries the dialog texts and the scene
 * reference.
 */
package jp.evtanix;

import jp.obdeTia.ButtonTask;

class NoOpStringTask extends ButtonTask {
	final GameScene screen;
	
	NoOpStringTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel){
		super(title, message, posLabel, negLabel, neutLabel);
		screen = scene;
	}
	@Override
	public void onPositive() {}
}
