// Stand-in for the Adfurikun ad SDK's rotating banner view (outside code): a plain View.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.view.View;

public class AdfurikunLayout extends View {
    public AdfurikunLayout(Context context, String appId) {
        super(context);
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
