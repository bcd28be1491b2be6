package jp.co.a.a.b.cache.video;

import android.content.Context;

import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * Caches the video and images of every ad read so far (VideoCache.prefetchAll), on a background
 * thread.
 */
class PreloadTask implements Runnable {

	private final Context context;

	PreloadTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		for (VideoAdData data : VideoAdData.loadedAds) {
			VideoCache.downloadIfMissing(data, context);
			VideoCache.cacheAssets(data, context);
		}
	}
}
