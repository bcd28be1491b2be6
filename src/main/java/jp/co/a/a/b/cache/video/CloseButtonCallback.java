/*
 * Scheduled callback that reveals the fullscreen ad's close button. It first applies the
 * downloaded close-button drawable when one has been loaded; otherwise the button keeps its
 * existing image.
 */
package jp.co.a.a.b.cache.video;

import android.graphics.drawable.Drawable;
import android.view.View;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.sdk.ads.common.io.ImageUtils;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

class CloseButtonCallback extends ResultCallback<Object> {
	private final VideoAdData data;
	final FullscreenVideoAd owner;

	CloseButtonCallback(final FullscreenVideoAd owner, final VideoAdData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void completionBlock() {
		super.completionBlock();

		Drawable closeDrawable = data.closeButtonDrawable;
		if (closeDrawable != null) {
			ImageUtils.setViewDrawable(this.owner.holderRef.get().closeButton,
					closeDrawable);
		}
		// Made visible whether or not a drawable was applied.
		this.owner.holderRef.get().closeButton.setVisibility(View.VISIBLE);
	}
}
