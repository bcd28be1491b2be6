/*
 * HTTP response handler for an ad image. On success it reads the body once, stores those bytes in
 * the ad resource store, decodes the same bytes into a Drawable and passes the stored path and the
 * drawable to the pair callback. On failure the callback is not called, so the drawable field it
 * would have set keeps its previous value.
 */
package jp.co.a.a.b.cache.video;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

import jp.co.a.a.a.callback.PairCallback;
import jp.co.quaroro.http.ResponseHandler;
import jp.co.sdk.ads.common.io.ImageUtils;
import jp.co.sdk.ads.common.io.StreamUtils;
import jp.co.sdk.ads.media.vast.cache.store.AdResourceStore;

class ImageDownloadListener extends ResponseHandler {

	private final String url;
	private final Context context;
	private final PairCallback cb;

	ImageDownloadListener(final String url, Context context,
			PairCallback callback) {
		this.url = url;
		this.context = context;
		this.cb = callback;
	}

	@Override
	public void onFailure(String statusCode) {
		super.onFailure(statusCode);

	}

	@Override
	public void onSuccess(String statusCode, BufferedInputStream in,
			Map<String, List<String>> headers) {
		super.onSuccess(statusCode, in, headers);

		// Reading into a byte array lets the same data be written to the store and decoded without
		// reading the stream twice.
		byte[] body = StreamUtils.readBytes(in);

		// The file is keyed by the URL given at construction.
		final String cached = AdResourceStore.store(this.url, body, this.context);

		final Drawable drawable = ImageUtils.decodeDrawable(body);

		cb.accept(cached, drawable);

	}
}
