/*
 * MediaPlayer-based video ad that drives tracking from a polling timer. scheduleAt stores
 * callbacks by offset, and fireDueCallbacks runs and removes those that are due on each tick.
 * registerReceivers wires a stop-all local broadcast plus terminate and completion listeners;
 * unregisterReceivers removes the stop receiver and then broadcasts a stop, tagged with this
 * object's hash code, to other ads. startProgressTimer polls every 300 ms through
 * ProgressTimerTask.
 */
package jp.co.a.a.b.cache.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.a.a.b.cache.VideoAdInfo;

public abstract class MediaVideoAd extends BaseVideoAd {

	/**
	 * Shared with StopVideoReceiver, which unregisters this same instance after its first
	 * broadcast.
	 */
	BroadcastReceiver stopReceiver = new StopVideoReceiver(this);

	public MediaVideoAd(VideoAdInfo info, VideoPlayerHolder holder,
			final Activity activity) {
		super(info, holder, activity);

	}

	/**
	 * A callback is due once the position reaches its offset, or whenever the offset is at or past
	 * the duration. Examples: offset 5000 with position 5100, or offset 31000 in a 30000 ms video,
	 * which fires on the first tick.
	 */
	private boolean isInRange(int duration, int position, float offsetMillis) {
		return (offsetMillis <= position) || (duration <= offsetMillis);
	}

	final void fireDueCallbacks(final int duration, final int position) {

		for (Iterator<Map.Entry<String, ResultCallback<Object>>> due = scheduledCallbacks
				.entrySet().iterator(); due.hasNext();) {
			Map.Entry<String, ResultCallback<Object>> entry = due.next();
			// Keys are double offsets stored as text; Float.valueOf reads them back, so "1500.0"
			// becomes 1500.0f.
			final float offset = Float.valueOf(entry.getKey());
			if (isInRange(duration, position, offset)) {
				entry.getValue().completionBlock();
				// Removing through the iterator makes each callback fire only once and avoids a
				// ConcurrentModificationException during the loop.
				due.remove();
			}
		}
	}

	@Override
	protected void scheduleAt(double offsetMillis,
			final ResultCallback<Object> cb) {
		// Offsets are keyed by their text, so a second callback at the same offset replaces the
		// first.
		scheduledCallbacks.put(String.valueOf(offsetMillis), cb);
	}

	protected abstract void onPlaybackTick(int duration, int position);

	@Override
	protected void registerReceivers(final Context context) {

		LocalBroadcastManager
				.getInstance(context)
				.registerReceiver(stopReceiver,
						new IntentFilter(
								"SDK_LOCAL_BROADCAST_STOP_VIDEO_ALL"));

		this.holderRef.get().player
				.setOnTerminateListener(new TerminateCallback(this));

		this.holderRef.get().player
				.setOnCompletionListener(new CompletionCallback(this));

	}

	protected abstract void attachPlayer(final MediaPlayer player);

	@Override
	protected void unregisterReceivers() {

		Intent intent = new Intent(
				"SDK_LOCAL_BROADCAST_STOP_VIDEO_ALL");
		intent.putExtra("SDK_LOCAL_BROADCAST_SENDER_HASH_CODE",
				this.hashCode());

		// The receiver is unregistered before sending, so this ad's own stop receiver is not among
		// those that get the broadcast.
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(this.stopReceiver);

		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
				intent);
	}

	@Override
	protected void startProgressTimer() {

		try {
			if (timer == null) {
				// Timer(true) runs on a daemon thread that does not keep the process alive; the
				// timer is created once and then reused.
				timer = new Timer(true);
			}

			// The first run is immediate and then repeats every 300 ms. Scheduling on a cancelled
			// timer throws IllegalStateException, which is swallowed here, leaving no polling for
			// this call.
			timer.schedule(new ProgressTimerTask(this), 0L, 300L);
		} catch (Exception e) {
			// scheduling failures are ignored
		}
	}
}
