package jp.co.a.a.b.cache;

import android.content.Context;

import java.util.List;
import java.util.Map;

import jp.co.a.a.b.cache.video.VideoCache;
import jp.co.sdk.ads.common.log.Logger;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * Reads a fetched VAST document on the main thread, caches its video and images and hands the ad
 * to the view.
 */
class SuccessTask implements Runnable {

	final VideoDownloadListener owner;
	private final String status;
	private final Map<String, List<String>> headers;
	private final byte[] vast;

	SuccessTask(VideoDownloadListener owner, String status,
			Map<String, List<String>> headers, byte[] vast) {
		this.owner = owner;
		this.status = status;
		this.headers = headers;
		this.vast = vast;
	}

	@Override
	public void run() {
		VideoAdView view = owner.owner;
		Context context = view.getContext();
		Logger.log("VAST " + status + " " + headers.get("Content-Type"));

		VideoAdData data = (vast == null) ? null : VideoAdData.parse(vast, context);
		if (data == null) {
			if (view.failListener != null) {
				view.failListener.onFail();
			}
			return;
		}
		// The download is posted to the main thread before the view posts its start, so a video
		// that downloads completely plays from the cache.
		VideoCache.downloadIfMissing(data, context);
		VideoCache.cacheAssets(data, context);
		view.onVideoAdLoaded(data);
	}
}
