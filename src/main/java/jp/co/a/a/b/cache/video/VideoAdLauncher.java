/*
 * Entry points that hand a video ad to the VideoAdView obtained from an activity. attachVideoAd
 * only sets the ad. launchVideoAd also detaches that view from any parent and starts an activity:
 * the configured class when it implements VideoAdDelegate, and the built-in VideoAdActivity
 * otherwise.
 */
package jp.co.a.a.b.cache.video;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import jp.co.a.a.b.cache.VideoAdActivity;
import jp.co.a.a.b.cache.VideoAdDelegate;
import jp.co.a.a.b.cache.VideoAdInfo;
import jp.co.a.a.b.cache.VideoAdView;

/**
 * VideoAd起動用のクラスです。Activityに対してVideoAdのUIを表示する
 * {@link VideoAdView} を貼り付けます。
 * 
 */
public class VideoAdLauncher {

	/**
	 * When this is null or does not implement VideoAdDelegate, launchVideoAd uses VideoAdActivity
	 * and logs the class name, or "(null)".
	 */
	private static Class<?> activityClass;

	/**
	 * Activityに対してVideoAdのUIを表示する VideoAdView を貼り付けるメソッドです。
	 * 
	 * @param videoAd
	 *            動画広告の情報
	 * @param activity
	 *            貼り付け先のアクティビティ
	 */
	public static void attachVideoAd(VideoAdInfo videoAd, Activity activity) {
		VideoAdView view = VideoAdView.from(activity);
		view.setVideoAd(videoAd);
	}

	/**
	 * VideoAdの再生を開始するメソッドです。Androidの新しいActivityを起動して
	 * VideoAdのUIを表示する VideoAdView を貼り付けます。
	 * 
	 * @param videoAd
	 *            再生を開始するVideo広告の情報
	 * @param currentActivity
	 *            起動元のアクティビティ
	 */
	public static void launchVideoAd(VideoAdInfo videoAd,
			Activity currentActivity) {

		Intent intent = null;
		if (activityClass != null
				&& VideoAdDelegate.class.isAssignableFrom(activityClass)) {
			intent = new Intent(currentActivity, activityClass);
		} else {
			// VideoAdDelegateを実装していない場合は既定のActivityを利用する
			String name = (activityClass == null) ? "(null)" : activityClass
					.getName();
			Log.d("ExampleMovieKit", name + " is not implement "
					+ VideoAdDelegate.class.getSimpleName());

			intent = new Intent(currentActivity, VideoAdActivity.class);
		}
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
		// finishes any activities above it, instead of stacking a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		/** 対象Activityの持つVideoAdViewに設定 **/
		VideoAdView view = VideoAdView.from(currentActivity);
		view.setVideoAd(videoAd);

		// 既に関連付けられているVideoAdViewに関する親子関係を削除する
		final ViewParent oldParent = view.getParent();
		// An Android view can have only one parent, and addView throws while it still has one, so
		// the view is detached before the new activity starts.
		if (oldParent != null) {
			((ViewGroup) oldParent).removeView(view);
		}

		/** 動画再生の開始 **/
		currentActivity.startActivity(intent);
	}

}
