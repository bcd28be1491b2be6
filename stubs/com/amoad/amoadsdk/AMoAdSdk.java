// Stand-in for the AMoAd ad SDK (outside code): it sends nothing and its wall shows nothing but a
// log line (tag "ads").
package com.amoad.amoadsdk;

import android.app.Activity;
import android.util.Log;

public class AMoAdSdk {
    public static void sendUUID(Activity activity) {
    }

    public static void showWall(Activity activity) {
        Log.i("ads", "AMoAd wall");
    }
}
