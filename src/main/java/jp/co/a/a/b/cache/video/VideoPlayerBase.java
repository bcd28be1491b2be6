package jp.co.a.a.b.cache.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.a.a.b.cache.VideoAdDelegate;
import jp.co.a.a.b.cache.VideoAdInfo;
import jp.co.sdk.ads.common.log.Logger;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * The base of the ad players: opens the ad's video in the holder's MediaPlayer and, once it is
 * prepared, starts it, shows the creative and starts the progress ticks.
 */
public abstract class VideoPlayerBase implements MediaPlayer.OnPreparedListener {

	final VideoAdInfo info;
	final VideoAdData adData;
	final WeakReference<VideoPlayerHolder> holderRef;
	/** Held strongly, so the player can still be stopped once its views are gone. */
	private final MediaPlayer mediaPlayer;
	final Activity activity;
	final Context context;
	/** Only an activity made to play ads (a VideoAdDelegate) gets the fullscreen controls. */
	final boolean fullscreenEnabled;
	/** Callbacks due at a playback offset, keyed by String.valueOf(offset in ms). */
	final HashMap<String, ResultCallback<Object>> scheduledCallbacks = new HashMap<String, ResultCallback<Object>>();
	Timer timer;
	boolean started;
	boolean firstQuartileReached;
	boolean midpointReached;
	boolean thirdQuartileReached;
	private boolean released;

	public VideoPlayerBase(VideoAdInfo info, VideoPlayerHolder holder,
			final Activity activity) {
		this.info = info;
		this.adData = info.data;
		this.holderRef = new WeakReference<VideoPlayerHolder>(holder);
		this.mediaPlayer = holder.player;
		this.activity = activity;
		this.context = activity;
		this.fullscreenEnabled = activity instanceof VideoAdDelegate;
	}

	/**
	 * Stops the other players, then opens the cached video when it is complete, or else streams it
	 * and caches it for the next time.
	 */
	public void play() {
		unregisterReceivers();

		String source = adData.url;
		if (VideoCache.resolveCachedPath(adData, context)) {
			source = adData.cachedPath;
		} else {
			VideoCache.downloadIfMissing(adData, context);
		}
		try {
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Logger.log("video not opened: " + e);
			handleTerminate();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		registerReceivers(context);
		attachPlayer(mp);
		onCreativeView();
		startProgressTimer();
	}

	/**
	 * Before the fullscreen controls show: the activity's window goes fullscreen and keeps the
	 * screen on while the ad plays.
	 */
	protected void prepareFullscreen(final VideoAdData vdata) {
		Logger.log("fullscreen " + vdata.vastAdId + " ratio " + vdata.layout.ratio);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected int getDuration() {
		return mediaPlayer.getDuration();
	}

	/**
	 * The video has played to its end: the ticks stop and the listeners hear "complete".
	 */
	protected void finish() {
		cancelTimer();
		EventNotifier.dispatchEvent("complete", info);
	}

	public void stopPlayback() {
		cancelTimer();
		if (!released) {
			mediaPlayer.stop();
		}
	}

	public void release() {
		cancelTimer();
		if (!released) {
			released = true;
			mediaPlayer.release();
		}
	}

	/**
	 * Playback failed: the player is released and, in fullscreen, the ad can be closed at once.
	 */
	void handleTerminate() {
		Logger.log("playback terminated " + adData.vastAdId);
		release();
		VideoPlayerHolder holder = holderRef.get();
		if (fullscreenEnabled && holder != null) {
			holder.closeButton.setVisibility(View.VISIBLE);
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	protected abstract void registerReceivers(final Context context);

	protected abstract void unregisterReceivers();

	protected abstract void startProgressTimer();

	protected abstract void attachPlayer(final MediaPlayer player);

	protected abstract void onCreativeView();
}
