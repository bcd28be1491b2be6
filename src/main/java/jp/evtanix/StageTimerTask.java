package jp.evtanix;

import jp.obdeTia.ButtonTask;

/**
 * Positive button shares the current stage when online, negative ("later") adds 50 to the coin
 * count, and neutral ("never") clears it to -1; each choice saves.
 */
class StageTimerTask extends ButtonTask {
    final GameScene screen;

    StageTimerTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        if(screen.dialogHost.isOnline()) {
            screen.helpers.setShareMode(GameScene.currentStage);
            screen.helpers.shareTwitter();
            // -1 here is the same value the neutral button writes.
            screen.noticePromptLaunch = -1;
            screen.saveData();
        }else{
            screen.dialogHost.showOfflineNotice();
        }
    }
    @Override
    public void onNeutral() {
    	screen.noticePromptLaunch = -1;
        screen.saveData();
    }
    @Override
    public void onNegative() {
    	screen.noticePromptLaunch += 50;
        screen.saveData();
    }
}
