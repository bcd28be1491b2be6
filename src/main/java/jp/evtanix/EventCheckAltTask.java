/*
 * Button task whose positive choice only sets eventCheckNeeded on the GameScene, leaving the check
 * to code that reads that flag.
 */
package jp.evtanix;

import jp.obdeTia.ButtonTask;

class EventCheckAltTask extends ButtonTask {
    final GameScene screen;

	EventCheckAltTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel){
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        screen.eventCheckNeeded = true;
    }
}
