package jp.evtanix;

import android.content.DialogInterface;

/**
 * OK handler for the network error; resets the scene counters and flags loading for a retry.
 */
class NetworkErrorOkListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialog parent;

    NetworkErrorOkListener(NetworkErrorDialog ned) {
        parent = ned;
    }

    /** DialogInterface.OnClickListener */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.screen.continues = 1;
        parent.screen.slotIndex = 0;
        parent.screen.elapsedC = 0;
        parent.screen.elapsedD = 0;
        parent.screen.dialogHost.reset();
        // Sets reloadFlag and clears loadedFlag so the next pass loads again.
        parent.screen.helpers.reloadFlag = true;
        parent.screen.helpers.loadedFlag = false;
        parent.screen.effects.setEnabled(false);
    }
}
