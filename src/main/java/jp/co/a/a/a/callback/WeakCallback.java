/*
 * Weak reference that hands its referent to a callback only while the referent has not yet been
 * cleared.
 */
package jp.co.a.a.a.callback;

import java.lang.ref.WeakReference;

public class WeakCallback<T> extends WeakReference<T> {

	public WeakCallback(T referent) {
		super(referent);
	}

	public void notifyCallback(ResultCallback<T> callback) {
		// Once the referent has been collected, get returns null and the callback is skipped
		// without any failure hook being called.
		T ref = get();
		if (ref != null) {
			callback.completionBlock(ref);
		}

	}
}
