/*
 * HTTP response handler that writes a downloaded video into the ad resource store. On both success
 * and failure it removes the ad's URL from VideoCache.pendingUrls, so lookups and downloads for
 * that URL are no longer blocked.
 */
package jp.co.a.a.b.cache.video;

import android.content.Context;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

import jp.co.quaroro.http.ResponseHandler;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;
import jp.co.sdk.ads.media.vast.cache.store.AdResourceStore;

class CacheWriteListener extends ResponseHandler {

	private final VideoAdData data;
	private final Context context;

	CacheWriteListener(final VideoAdData data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public void onFailure(String statusCode) {
		super.onFailure(statusCode);
		
		// Without this removal, resolveCachedPath would keep returning false and startDownload
		// would never send a new request for this URL.
		VideoCache.pendingUrls.remove(data.url);
	}

	@Override
	public void onSuccess(String statusCode, BufferedInputStream in,
			Map<String, List<String>> headers) {
		super.onSuccess(statusCode, in, headers);

		AdResourceStore.store(data, in, context);

		VideoCache.pendingUrls.remove(data.url);

	}
}
