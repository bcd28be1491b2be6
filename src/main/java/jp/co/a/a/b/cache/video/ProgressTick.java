/*
 * One polling step that reads the duration and position from the holder's player and feeds them,
 * in order, to the due-callback queue, the quartile tracker and the subclass's onPlaybackTick.
 */
package jp.co.a.a.b.cache.video;

class ProgressTick implements Runnable {

	final ProgressTimerTask owner;

	ProgressTick(final ProgressTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		VideoPlayerHolder holder = this.owner.owner.holderRef.get();

		int duration = holder.player.getDuration();
		int currentPosition = holder.player.getCurrentPosition();

		// Due callbacks run before onProgress, so offset callbacks for this position are handled
		// before start and quartile events are tracked.
		owner.owner.fireDueCallbacks(duration, currentPosition);
		owner.owner.onProgress(duration, currentPosition);
		owner.owner.onPlaybackTick(duration, currentPosition);

	}
}
