// Stand-in for the Adfurikun ad SDK's rotating banner view (outside code): a plain View; showing
// it is a log line (tag "ads").
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdfurikunLayout extends View {
    public AdfurikunLayout(Context context, String appId) {
        super(context);
        Log.i("ads", "Adfurikun banner " + appId);
    }

    public void nextAd() {
    }

    public void stopRotateAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
