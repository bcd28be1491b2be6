package jp.evtanix;

import android.content.DialogInterface;

/**
 * OK handler for the network error; closes the shop as its close box does: state 1, counters reset.
 */
class NetworkErrorOkListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialog parent;

    NetworkErrorOkListener(NetworkErrorDialog dialog) {
        parent = dialog;
    }

    /** DialogInterface.OnClickListener */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.screen.shopState = 1;
        parent.screen.slotIndex = 0;
        parent.screen.shopScrollX = 0;
        parent.screen.shopSlideDirection = 0;
        parent.screen.dialogHost.resetAdCounter();
        // Sets reloadFlag and clears loadedFlag on the BoardState.
        parent.screen.helpers.reloadFlag = true;
        parent.screen.helpers.loadedFlag = false;
        parent.screen.effects.setAdsStopped(false);
    }
}
