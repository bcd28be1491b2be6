// Stand-in for the Adfurikun ad SDK's wall (outside code): the wall shows nothing but a log line
// (tag "ads").
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.util.Log;

public class AdfurikunWallAd {
    public static void initializeWallAdSetting(Activity activity, String appId) {
    }

    public static void showWallAd(Activity activity) {
        Log.i("ads", "Adfurikun wall");
    }

    public static void adfurikunWallAdFinalizeAll() {
    }
}
