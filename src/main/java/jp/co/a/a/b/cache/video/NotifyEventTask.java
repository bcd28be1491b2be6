package jp.co.a.a.b.cache.video;

import jp.co.a.a.b.cache.VideoAdDelegate;
import jp.co.sdk.ads.common.log.Logger;

/**
 * Hands a landing-page URL to the delegate registered under the tag, on the main thread.
 */
class NotifyEventTask implements Runnable {

	private final String url;
	private final String tag;

	NotifyEventTask(String url, String tag) {
		this.url = url;
		this.tag = tag;
	}

	@Override
	public void run() {
		VideoAdDelegate delegate = EventNotifier.delegates.get(tag);
		Logger.log("notifyEventForLP " + tag + " " + (delegate != null));
		if (delegate != null) {
			delegate.onNotifyEvent(url);
		}
	}
}
