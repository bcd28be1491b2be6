// Stand-in for the Google Mobile Ads SDK's interstitial (outside code): a load succeeds at once;
// showing a loaded one logs a line (tag "ads") and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String value) {
        adUnitId = value;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("ads", "AdMob interstitial " + adUnitId);
        }
    }
}
