package jp.co.sdk.ads.media.vast.cache.model;

import java.util.ArrayList;

/**
 * The tracking events of an ad's linear creative, its impressions among them.
 */
public class CreativeTracker {

	public final ArrayList<TrackingEvent> events = new ArrayList<TrackingEvent>();

	/**
	 * Sent with the creative view: the impression, unless it waits for its offset (a non-zero
	 * impressionOffset with a layout ratio other than "100%", which the player schedules).
	 */
	public static void track(VideoAdData data) {
		if (data.impressionOffset == 0.0 || "100%".equals(data.layout.ratio)) {
			TrackingEvent.track(data, "impression", 0, true);
		}
	}
}
