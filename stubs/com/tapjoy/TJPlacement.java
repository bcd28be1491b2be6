// Stand-in for the Tapjoy SDK's placement (outside code): requested content is ready at once;
// showing it logs a line (tag "ads"), uses it up and tells the listener it was dismissed.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        ready = true;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (ready) {
            ready = false;
            Log.i("ads", "Tapjoy placement " + name);
            if (listener != null) {
                listener.onContentDismiss(this);
            }
        }
    }
}
