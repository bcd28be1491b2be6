package jp.co.sdk.ads.media.vast.cache.model;

import java.util.HashMap;
import java.util.Map;

import jp.co.quaroro.http.HttpRequest;
import jp.co.quaroro.http.ResponseHandler;
import jp.co.sdk.ads.common.log.Logger;
import jp.co.sdk.ads.common.text.FormatUtils;

/**
 * One tracking URL of an ad (a VAST Tracking or Impression element).
 */
public class TrackingEvent {

	public final String name;
	public final String url;
	/** When a progress event is due, in milliseconds of playback. */
	public final double offset;
	public volatile boolean fired;

	public TrackingEvent(String name, String url, double offset) {
		this.name = name;
		this.url = url;
		this.offset = offset;
	}

	/**
	 * Requests the URLs of the ad's events of that name with ${duration} filled in; with once set,
	 * an event already fired is skipped.
	 */
	public static void track(VideoAdData data, String name, int duration,
			boolean once) {
		HashMap<String, String> replace = new HashMap<String, String>();
		replace.put("${duration}", FormatUtils.formatDuration(duration));
		for (TrackingEvent e : data.tracking.events) {
			if (name.equals(e.name) && !(once && e.fired)) {
				track(replace, e);
			}
		}
	}

	/**
	 * Marks the event fired and requests its URL, with each key of replace replaced by its value,
	 * on a background thread.
	 */
	public static void track(HashMap<String, String> replace, TrackingEvent e) {
		String target = e.url;
		for (Map.Entry<String, String> r : replace.entrySet()) {
			target = target.replace(r.getKey(), r.getValue());
		}
		e.fired = true;
		Logger.log("track " + e.name + " " + target);
		HttpRequest.enqueueRequest("GET", target, null, 5.0F, new ResponseHandler());
	}
}
