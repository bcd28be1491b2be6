// Stand-in for the DirectTap ad SDK (outside code): starting does nothing and the full-screen ad
// shows nothing but a log line (tag "ads").
package com.directtap;

import android.app.Activity;
import android.util.Log;

public class DirectTap {
    public static class Starter {
        public Starter(Activity activity, String appId) {
        }

        public Starter setFullScreenOrientation(int orientation) {
            return this;
        }

        public Starter setTestMode(boolean testMode) {
            return this;
        }

        public void start() {
        }
    }

    public static void showFullScreen(Activity activity) {
        Log.i("ads", "DirectTap full screen");
    }
}
