/*
 * Common playback tracking for video ads. The constructor registers each progress tracking event,
 * and the impression where applicable, as callbacks keyed by playback offset through the
 * subclass's scheduleAt. onProgress receives the player's duration and position on each tick; it
 * raises start once playback has begun and then the quartile events, each tracked once through
 * TrackingEvent using inherited flags.
 */
package jp.co.a.a.b.cache.video;

import android.app.Activity;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.a.a.b.cache.VideoAdInfo;
import jp.co.sdk.ads.media.vast.cache.model.TrackingEvent;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

public abstract class BaseVideoAd extends VideoPlayerBase {

	/**
	 * Set by ImpressionCallback so the impression is submitted at most once for this ad.
	 */
	boolean impressionSent;

	public BaseVideoAd(VideoAdInfo info, VideoPlayerHolder holder,
			final Activity activity) {
		super(info, holder, activity);

		// scheduleAt runs here from the constructor, so an override must not rely on fields
		// declared in its own subclass, which Java has not yet initialised at this point.
		trackProgressEvents(adData);
		scheduleImpression(adData);
	}

	private void trackProgressEvents(VideoAdData vdata) {

		for (TrackingEvent e : vdata.tracking.events) {
			if ("progress".equals(e.name)) {

				scheduleAt(e.offset, new ProgressCallback(this, e));
			}
		}
	}

	private void scheduleImpression(final VideoAdData vdata) {

		// No impression is scheduled when the offset is 0.0 or when the layout ratio is exactly
		// "100%".
		if (vdata.impressionOffset != 0.0 && !"100%".equals(vdata.layout.ratio)) {

			scheduleAt(vdata.impressionOffset,
					new ImpressionCallback(this, vdata));

		}
	}

	protected abstract void scheduleAt(double offsetMillis,
			final ResultCallback<Object> cb);

	protected void onComplete(int duration) {
		TrackingEvent.track(adData, "complete", duration, true);
		finish();
	}

	protected void trackEvent(String event, int duration) {
		TrackingEvent.track(adData, event, duration, true);
	}

	protected void onProgress(int duration, int position) {
		if (!this.started) {
			// Playback counts as started at the first tick with a known duration (above -1) and a
			// position past zero.
			if (duration > -1 && position > 0) {
				this.onStart();
			}
		}

		if (this.started) {
			// Example: position 2600 in a 10000 ms video gives 0.26, just past the first quartile.
			final double playedFraction = position / (double) duration;

			// The else-if chain tracks at most one quartile per tick: if the position jumps from
			// 20% to 80%, firstQuartile fires on this tick, midpoint on the next and thirdQuartile
			// on the one after. The thresholds are strict, so exactly 25% does not count yet.
			if (!this.firstQuartileReached && 0.25 < playedFraction) {
				this.onFirstQuartile();
			} else if (!this.midpointReached && 0.5 < playedFraction) {
				this.onMidpoint();
			} else if (!this.thirdQuartileReached && 0.75 < playedFraction) {
				this.onThirdQuartile();
			}
		}
	}

	protected void onStart() {

		this.started = true;
		TrackingEvent.track(adData, "start", 0, true);
	}

	protected void onFirstQuartile() {
		this.firstQuartileReached = true;

		TrackingEvent.track(adData, "firstQuartile", getDuration(), true);
	}

	protected void onMidpoint() {
		this.midpointReached = true;
		TrackingEvent.track(adData, "midpoint", getDuration(), true);
	}

	protected void onThirdQuartile() {
		this.thirdQuartileReached = true;

		TrackingEvent.track(adData, "thirdQuartile", getDuration(), true);
	}

}
