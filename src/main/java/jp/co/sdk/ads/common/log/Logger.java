package jp.co.sdk.ads.common.log;

import android.util.Log;

/**
 * The video-ad library's debug log.
 */
public class Logger {

	private static final String TAG = "VideoAd";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
