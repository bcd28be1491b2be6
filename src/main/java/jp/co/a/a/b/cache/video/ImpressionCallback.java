/*
 * Scheduled callback that sends the ad's impression once. The owner's impressionSent flag is set
 * before an ImpressionTask is submitted, so any later call does nothing.
 */
package jp.co.a.a.b.cache.video;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.sdk.ads.common.task.TaskExecutor;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

class ImpressionCallback extends ResultCallback<Object> {
	private final VideoAdData data;
	final BaseVideoAd owner;

	ImpressionCallback(final BaseVideoAd owner, final VideoAdData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void completionBlock() {
		super.completionBlock();

		if (!owner.impressionSent) {
			owner.impressionSent = true;

			TaskExecutor.submit(new ImpressionTask(this, data));
		}
	}
}
