// Stand-in for the Chartboost ad SDK (outside code): shows nothing. An interstitial is cached as
// soon as it is asked for; showing a cached one (when the delegate allows it) logs a line (tag
// "ads") and tells the delegate it was dismissed.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;

public class Chartboost {
    private static ChartboostDelegate delegate;
    private static final HashSet<String> cached = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate value) {
        delegate = value;
    }

    public static void setImpressionsUseActivities(boolean value) {
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean value) {
    }

    public static void setShouldDisplayLoadingViewForMoreApps(boolean value) {
    }

    public static void setShouldPrefetchVideoContent(boolean value) {
    }

    public static synchronized void cacheInterstitial(String location) {
        cached.add(location);
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        synchronized (Chartboost.class) {
            if (!cached.contains(location) || delegate != null && !delegate.shouldDisplayInterstitial(location)) {
                return;
            }
            cached.remove(location);
        }
        Log.i("ads", "Chartboost interstitial " + location);
        if (delegate != null) {
            delegate.didDismissInterstitial(location);
        }
    }

    public static void showMoreApps(String location) {
        Log.i("ads", "Chartboost more apps " + location);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
