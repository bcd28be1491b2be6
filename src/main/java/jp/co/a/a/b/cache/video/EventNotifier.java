/*
 * Process-wide registry and dispatcher for video ad events. Listeners and delegates are kept in
 * static maps keyed by ad ID, filled by registerListener and registerDelegate. dispatchEvent walks
 * the listeners and queues a DispatchTask on TaskExecutor for each match, so listeners are called
 * asynchronously rather than on the caller's stack. postEvent queues a NotifyEventTask in the same
 * way.
 */
package jp.co.a.a.b.cache.video;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.sdk.ads.common.log.Logger;
import jp.co.sdk.ads.common.task.TaskExecutor;
import jp.co.a.a.a.util.UrlMatcher;
import jp.co.a.a.b.cache.VideoAdDelegate;
import jp.co.a.a.b.cache.VideoAdInfo;
import jp.co.a.a.b.cache.VideoAdListener;

/**
 * An global event dispatcher of Video Ad event.
 * 
 */
public class EventNotifier {

	private static final HashMap<String, VideoAdListener> listeners = new HashMap<String, VideoAdListener>();
	static final HashMap<String, VideoAdDelegate> delegates = new HashMap<String, VideoAdDelegate>();

	/**
	 * SDK内部で利用するVideoAd用リスナー値の取得
	 * 
	 * @return (DO NOT call this module) listeners
	 */
	public static HashMap<String, VideoAdListener> getListeners() {
		// Returns the live map itself, so changes made by the caller affect later dispatches.
		return listeners;
	}

	public static void postEvent(String tag, String url) {
		TaskExecutor.execute(new NotifyEventTask(url, tag));
	}

	public static void dispatchEvent(String event, final VideoAdInfo info) {
		for (Map.Entry<String, VideoAdListener> entry : getListeners()
				.entrySet()) {

			final String key = entry.getKey();

			// A null info dispatches nothing. Otherwise a listener matches either by exact ID or
			// when UrlMatcher.matches accepts its key, so one event may reach several listeners.
			if ((info != null)
					&& (key.equals(info.id) || UrlMatcher.matches(key))) {
				dispatchToListener(event, info, entry.getValue());
			}
		}
	}

	  private static void dispatchToListener(final String event, final VideoAdInfo info, VideoAdListener listener) {    
	    TaskExecutor.execute(new DispatchTask(event, listener, info));
	  } 
	/**
	 * 「VideoAdDelegate」のリスナー値を設定します。
	 * 
	 * @param uid
	 *            ID uidがnullの場合は、空文字とする。
	 * @param listener
	 *            追加する「VideoAdDelegate」のリスナー値
	 */
	public static void registerDelegate(String uid, VideoAdDelegate listener) {
		Logger.log("notifyEventForLP addDelegate 1 " + uid);
		// Empty or null IDs are not registered, so only non-empty keys reach the delegate map.
		if (!TextUtils.isEmpty(uid)) {
			Logger.log("notifyEventForLP addDelegate 2 " + uid);
			delegates.put((uid == null) ? "" : uid, listener);
		}

	}

	/**
	 * 「VideoAdListener」のリスナー値を設定します。
	 * 
	 * @param id
	 *            広告のID
	 * @param listener
	 *            追加する「VideoAdListener」のリスナー値
	 */
	public static void registerListener(String id, VideoAdListener listener) {
		// A null ID is stored under the empty key; registering the same ID again replaces the
		// earlier listener.
		listeners.put((id == null) ? "" : id, listener);
	}

	/**
	 * 「VideoAdDelegate」のリスナー値をクリアします。
	 */
	public static void clearDelegates() {

		// Only delegates are cleared; registered listeners stay.
		delegates.clear();
	}

}
