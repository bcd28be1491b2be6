/*
 * Captures the event, listener and ad info when it is built, so that run can later pass them to
 * onVideoAdEvent unchanged.
 */
package jp.co.a.a.b.cache.video;

import jp.co.a.a.b.cache.VideoAdInfo;
import jp.co.a.a.b.cache.VideoAdListener;

/**
 * Gives one listener one event, on the main thread.
 */
class DispatchTask implements Runnable {

	private final String event;
	private final VideoAdListener listener;
	private final VideoAdInfo info;

	DispatchTask(String event, VideoAdListener listener, VideoAdInfo info) {
		this.event = event;
		this.listener = listener;
		this.info = info;
	}

	@Override
	public void run() {
		listener.onVideoAdEvent(event, info);
	}
}
