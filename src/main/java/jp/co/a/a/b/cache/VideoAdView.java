package jp.co.a.a.b.cache;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import jp.co.a.a.b.cache.video.VideoAdPlayer;
import jp.co.a.a.b.cache.video.VideoPlayerBase;
import jp.co.a.a.b.cache.video.VideoPlayerHolder;
import jp.co.quaroro.http.HttpRequest;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * 動画広告のUIを表示するViewです。One view serves the app: {@link #from(Activity)} puts it into an
 * activity, {@link #setVideoAd(VideoAdInfo)} fetches an ad, and the ad plays once it is read and
 * the view is in an activity.
 * 
 */
public class VideoAdView extends FrameLayout {

	/**
	 * Told when an ad's VAST document cannot be fetched or read.
	 */
	public interface FailListener {
		void onFail();
	}

	private static VideoAdView shared;

	public FailListener failListener;
	Activity activity;
	VideoAdInfo videoAd;
	/** An ad read and not yet played. */
	private VideoAdInfo ready;
	VideoPlayerHolder holder;
	VideoPlayerBase player;

	private final Runnable starter = new Runnable() {
		@Override
		public void run() {
			startIfReady();
		}
	};

	VideoAdView(Context context) {
		super(context);
	}

	/**
	 * The app's VideoAdView, put into the activity's content (and taken out of any other
	 * activity's).
	 */
	public static VideoAdView from(Activity activity) {
		if (shared == null) {
			shared = new VideoAdView(activity.getApplicationContext());
		}
		if (shared.activity != activity || shared.getParent() == null) {
			ViewParent parent = shared.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(shared);
			}
			activity.addContentView(shared, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			shared.activity = activity;
			shared.post(shared.starter);
		}
		return shared;
	}

	/**
	 * Fetches the ad's VAST document (once per VideoAdInfo) on a background thread.
	 */
	public void setVideoAd(VideoAdInfo videoAd) {
		this.videoAd = videoAd;
		if (videoAd.data != null) {
			onVideoAdLoaded(videoAd.data);
		} else {
			HttpRequest.enqueueRequest("GET", videoAd.vastUrl, null, 5.0F,
					new VideoDownloadListener(this));
		}
	}

	void onVideoAdLoaded(VideoAdData data) {
		videoAd.data = data;
		ready = videoAd;
		// Posted, so a download posted before it runs first; a detached view runs it when attached.
		post(starter);
	}

	/**
	 * Plays the ad read last in a new player with new views; the new player's start stops the one
	 * before it.
	 */
	private void startIfReady() {
		if (ready == null || getParent() == null) {
			return;
		}
		VideoAdInfo info = ready;
		ready = null;
		removeAllViews();
		holder = new VideoPlayerHolder(this);
		player = new VideoAdPlayer(info, holder, activity);
		player.play();
	}

	/**
	 * Stops the ad and takes the view out of its activity.
	 */
	void detach() {
		if (player != null) {
			player.stopPlayback();
			player.release();
		}
		ViewParent parent = getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(this);
		}
		activity = null;
	}
}
