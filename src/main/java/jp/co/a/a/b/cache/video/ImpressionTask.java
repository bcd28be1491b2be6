package jp.co.a.a.b.cache.video;

import jp.co.sdk.ads.media.vast.cache.model.TrackingEvent;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * Sends the ad's impression URLs once its impression offset is reached, on a background thread.
 */
class ImpressionTask implements Runnable {

	final ImpressionCallback owner;
	private final VideoAdData data;

	ImpressionTask(final ImpressionCallback owner, final VideoAdData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		TrackingEvent.track(data, "impression", owner.owner.getDuration(), true);
	}
}
