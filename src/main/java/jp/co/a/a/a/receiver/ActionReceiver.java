/*
 * Broadcast receiver that passes each received intent to a result callback's completion hook, but
 * only when the intent's action equals the action given at construction; all other intents are
 * ignored.
 */
package jp.co.a.a.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.a.a.a.callback.ResultCallback;

public class ActionReceiver extends BroadcastReceiver {

	private ResultCallback<Intent> listener;
	private Context appContext;
	private String action;

	public ActionReceiver(final Context context, String action,
			ResultCallback<Intent> listener) {

		// Keeps the application context rather than the caller's context, so a stored activity
		// context is not what this receiver holds.
		appContext = context.getApplicationContext();
		this.action = action;
		this.listener = listener;
		this.action = action;

	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The comparison is exact and case sensitive.
		if (intent.getAction().equals(action)) {
			listener.completionBlock(intent);
		}
	}
}
