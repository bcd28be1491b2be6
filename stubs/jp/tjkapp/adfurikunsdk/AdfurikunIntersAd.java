// Stand-in for the Adfurikun ad SDK's interstitial (outside code): nothing ever finishes loading;
// showing one logs a line (tag "ads") and tells the listener it was closed.
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.util.Log;

public class AdfurikunIntersAd {
    public static void addIntersAdSetting(Activity activity, String appId, String title, int frequency, int max,
            String button, String customButton) {
    }

    public static boolean isLoadFinished(int index) {
        return false;
    }

    public static void showIntersAd(Activity activity, int index, OnAdfurikunIntersAdFinishListener listener) {
        Log.i("ads", "Adfurikun interstitial " + index);
        if (listener != null) {
            listener.onAdfurikunIntersAdClose(index);
        }
    }

    public static void adfurikunIntersAdFinalizeAll() {
    }
}
