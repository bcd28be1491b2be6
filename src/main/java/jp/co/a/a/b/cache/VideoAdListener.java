package jp.co.a.a.b.cache;

/**
 * Hears the events of the ads it is registered for (EventNotifier.registerListener), on the main
 * thread.
 */
public interface VideoAdListener {

	void onVideoAdEvent(String event, VideoAdInfo info);
}
