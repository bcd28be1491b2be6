/*
 * Receives the result of an action-label image download and stores the decoded drawable on the ad
 * data for showActionLabel to use; the cached path is ignored.
 */
package jp.co.a.a.b.cache.video;

import android.graphics.drawable.Drawable;

import jp.co.a.a.a.callback.PairCallback;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

class EndCardCallback extends PairCallback<String, Drawable> {
	private final VideoAdData data;

	EndCardCallback(final VideoAdData data) {
		this.data = data;
	}

	@Override
	public void accept(String first, Drawable second) {
		super.accept(first, second);

		this.data.actionLabelDrawable = second;
	}
}
