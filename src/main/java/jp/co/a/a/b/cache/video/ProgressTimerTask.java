package jp.co.a.a.b.cache.video;

import java.util.TimerTask;

import jp.co.sdk.ads.common.task.TaskExecutor;

/**
 * The player's timer task: hands a progress tick to the main thread each time it runs.
 */
class ProgressTimerTask extends TimerTask {

	final MediaVideoAd owner;

	ProgressTimerTask(final MediaVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A player whose views are gone stops ticking.
		if (owner.holderRef.get() == null) {
			cancel();
			return;
		}
		TaskExecutor.execute(new ProgressTick(this));
	}
}
