/*
 * Button task whose positive choice calls startPlay on the scene; the other buttons are not
 * overridden in this class.
 */
package jp.evtanix;

import jp.obdeTia.ButtonTask;

class RefreshTask extends ButtonTask {
    final GameScene screen;

    /** constructor */
    RefreshTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        screen.startPlay();
    }
}
