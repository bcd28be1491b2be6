// Stand-in for the i-mobile ad SDK (outside code): shows nothing. An inline ad is a plain View
// added to the given container, with a log line (tag "ads"); a full-screen ad logs a line (tag "ads") and closes at once,
// telling the listener registered for its spot.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class ImobileSdkAd {
    private static final HashMap<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    public static void startAll() {
    }

    public static void stopAll() {
    }

    public static synchronized void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        listeners.put(spotId, listener);
    }

    public static void showAd(Activity activity, String spotId) {
        Log.i("ads", "i-mobile full screen " + spotId);
        ImobileSdkAdListener listener;
        synchronized (ImobileSdkAd.class) {
            listener = listeners.get(spotId);
        }
        if (listener != null) {
            listener.onAdCloseCompleted();
        }
    }

    public static void showAd(Activity activity, String spotId, ViewGroup container) {
        Log.i("ads", "i-mobile banner " + spotId);
        container.addView(new View(activity));
    }

    public static synchronized void activityDestory() {
        listeners.clear();
    }
}
