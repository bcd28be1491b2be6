package jp.co.a.a.b.cache.video;

import android.media.MediaPlayer;

/**
 * The video played to its end: the player tracks "complete" and finishes.
 */
class CompletionCallback implements MediaPlayer.OnCompletionListener {

	final MediaVideoAd owner;

	CompletionCallback(final MediaVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.onComplete(mp.getDuration());
	}
}
