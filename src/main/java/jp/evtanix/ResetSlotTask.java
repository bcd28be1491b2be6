/*
 * Positive button marks the selected shop item purchased, backs up its slot, clears its pending
 * flag and plays a sound, in that order. The item is activeIndices[shopItemIndex], so both indices
 * must be in range.
 */
package jp.evtanix;

import jp.obdeTia.ButtonTask;

class ResetSlotTask extends ButtonTask {
    final GameScene screen;

	/** constructor */
	ResetSlotTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
		super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
	}
	@Override
	public void onPositive() {
        screen.purchase.purchased[screen.activeIndices[screen.shopItemIndex]] = true;
        screen.backupSlot(screen.activeIndices[screen.shopItemIndex]);
        screen.purchase.pendingFlags[screen.activeIndices[screen.shopItemIndex]] = false;
        screen.sound.play(1107);
	}
}
