// Stand-in for the nend ad SDK's banner view (outside code): a plain View.
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdView extends View {
    public NendAdView(Context context, String spotId) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }
}
