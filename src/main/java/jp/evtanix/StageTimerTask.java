package jp.evtanix;

import jp.obdeTia.ButtonTask;

/**
 * Positive button applies the current stage when the dialog host is open, negative clears the coin
 * count, and neutral adds 50; each choice saves.
 */
class StageTimerTask extends ButtonTask {
    final GameScene screen;

    StageTimerTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        if(screen.dialogHost.isOpen()) {
            screen.helpers.setStage(GameScene.currentStage);
            screen.helpers.refreshView();
            // -1 here is the same value the negative button writes.
            screen.coinCount2 = -1;
            screen.saveData();
        }else{
            screen.dialogHost.openDialog();
        }
    }
    @Override
    public void onNegative() {
    	screen.coinCount2 = -1;
        screen.saveData();
    }
    @Override
    public void onNeutral() {
    	screen.coinCount2 += 50;
        screen.saveData();
    }
}
