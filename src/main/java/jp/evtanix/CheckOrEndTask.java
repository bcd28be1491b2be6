package jp.evtanix;

import jp.obdeTia.ButtonTask;

/**
 * Positive button sets autoPlay2 while the dialog host is open, and otherwise finishes the screen.
 */
class CheckOrEndTask extends ButtonTask {
    final GameScene screen;

    CheckOrEndTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        if(screen.dialogHost.isOpen()) {
            screen.autoPlay2 = true;
        }else{
            screen.finishOnUiThread();
        }
    }
}
