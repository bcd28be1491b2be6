/*
 * Scheduled callback for one VAST progress tracking event. Unless the event is already marked
 * fired, it tracks the event with the ${duration} placeholder replaced by the owner's formatted
 * duration.
 */
package jp.co.a.a.b.cache.video;

import java.util.HashMap;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.sdk.ads.common.text.FormatUtils;
import jp.co.sdk.ads.media.vast.cache.model.TrackingEvent;

class ProgressCallback extends ResultCallback<Object> {
	private final TrackingEvent event;
	final BaseVideoAd owner;

	ProgressCallback(final BaseVideoAd owner, final TrackingEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void completionBlock() {
		super.completionBlock();

		if (!this.event.fired) {

			HashMap<String, String> replace = new HashMap<String, String>();
			// A new map is built on each call and holds only the duration macro.
			replace.put("${duration}", FormatUtils.formatDuration(owner
					.getDuration()));

			TrackingEvent.track(replace, this.event);
		}
	}
}
