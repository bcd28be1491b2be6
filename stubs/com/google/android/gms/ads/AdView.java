// Stand-in for the Google Mobile Ads SDK's banner view (outside code): a plain View; loading an
// ad is a log line (tag "ads").
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String value) {
        adUnitId = value;
    }

    public void loadAd() {
        Log.i("ads", "AdMob banner " + adUnitId);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
