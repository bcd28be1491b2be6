package jp.co.a.a.b.cache;

/**
 * Opens the landing page an ad posts (EventNotifier.postEvent), on the main thread. An Activity
 * that plays ads implements it (VideoAdActivity does).
 */
public interface VideoAdDelegate {

	void onNotifyEvent(String url);
}
