// Stand-in for the nend ad SDK's banner view (outside code): a plain View; showing it is a log
// line (tag "ads").
package net.nend.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class NendAdView extends View {
    public NendAdView(Context context, String spotId) {
        super(context);
        Log.i("ads", "nend banner " + spotId);
    }

    public void pause() {
    }

    public void resume() {
    }
}
