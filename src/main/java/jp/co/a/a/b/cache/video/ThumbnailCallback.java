/*
 * Receives the result of an icon image download and stores the decoded drawable on the ad data;
 * unlike the cached-icon branch in VideoCache, iconPath is not set here.
 */
package jp.co.a.a.b.cache.video;

import android.graphics.drawable.Drawable;

import jp.co.a.a.a.callback.PairCallback;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

class ThumbnailCallback extends PairCallback<String, Drawable> {
	private final VideoAdData data;

	ThumbnailCallback(final VideoAdData data) {
		this.data = data;
	}

	@Override
	public void accept(String first, Drawable second) {
		super.accept(first, second);

		this.data.iconDrawable = second;
	}
}
