// Stand-in for the Chartboost ad SDK's delegate base (outside code): the app overrides the calls
// it wants.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didDismissInterstitial(String location) {
    }
}
