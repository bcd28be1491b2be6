package jp.evtanix;

import jp.obdeTia.ButtonTask;

/**
 * Sets bannerState and writes it with writeSaveDataV2, then, when online, opens the
 * store's review page (reviewPage + suffix, the app's package name).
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
        screen.writeSaveDataV2();
        if(screen.dialogHost.isOnline()) {
            screen.dialogHost.openUrl(
                    new StringBuilder(String.valueOf(screen.config.reviewPage)).append(screen.helpers.suffix).toString());
            screen.fieldVisible = false;
        }else{
            // When offline, it shows the offline notice instead of opening the page.
            screen.dialogHost.showOfflineNotice();
        }
    }
}
