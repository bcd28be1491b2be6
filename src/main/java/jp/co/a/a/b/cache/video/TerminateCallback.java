/*
 * Player terminate listener that forwards to the owning ad's handleTerminate.
 */
package jp.co.a.a.b.cache.video;

import jp.co.a.a.a.callback.ResultCallback;

class TerminateCallback extends ResultCallback<Object> {

	final MediaVideoAd owner;

	TerminateCallback(MediaVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void completionBlock() {
		super.completionBlock();
		owner.handleTerminate();
	}
}
