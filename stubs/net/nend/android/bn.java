// Stand-in for the nend ad SDK's internal error reporter (outside code, not shipped here):
// it writes the error to the log.
package net.nend.android;

import android.util.Log;

public class bn {
    public static void c(bo code, Throwable error) {
        Log.e("nend", code.name(), error);
    }
}
