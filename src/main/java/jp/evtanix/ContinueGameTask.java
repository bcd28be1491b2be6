package jp.evtanix;

import jp.obdeTia.ButtonTask;

/**
 * Sets bannerState, then loads saved data before updating the dialog, so the message reads the
 * loaded eventNumber.
 */
class ContinueGameTask  extends ButtonTask {
    final GameScene screen;

    ContinueGameTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        screen.bannerState = 1;
        screen.loadSaveDataV2();
        if(screen.dialogHost.isOpen()) {
            screen.dialogHost.setMessage(
                    new StringBuilder(String.valueOf(screen.config.eventNumber)).append(screen.helpers.suffix).toString());
            screen.fieldVisible = false;
        }else{
            // When no dialog is open, it opens one instead of setting the message.
            screen.dialogHost.openDialog();
        }
    }
}
