package jp.evtanix;

import jp.obdeTia.ButtonTask;

/**
 * Positive button sets restoreRequested when online, and otherwise shows the store error.
 */
class CheckOrEndTask extends ButtonTask {
    final GameScene screen;

    CheckOrEndTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        if(screen.dialogHost.isOnline()) {
            screen.restoreRequested = true;
        }else{
            screen.finishOnUiThread();
        }
    }
}
