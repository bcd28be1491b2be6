package jp.co.a.a.b.cache.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import jp.co.a.a.b.cache.VideoAdInfo;

/**
 * The player VideoAdView plays an ad with: it starts the prepared MediaPlayer, moves the progress
 * bar on each tick, closes the ad (and its activity) from the close button and posts the landing
 * page from the action label.
 */
public class VideoAdPlayer extends FullscreenVideoAd implements View.OnClickListener {

	public VideoAdPlayer(VideoAdInfo info, VideoPlayerHolder holder,
			final Activity activity) {
		super(info, holder, activity);
		holder.closeButton.setOnClickListener(this);
		holder.actionLabel.setOnClickListener(this);
	}

	@Override
	protected void attachPlayer(final MediaPlayer player) {
		this.holderRef.get().progressBar.setMax(player.getDuration());
		player.start();
	}

	@Override
	protected void onPlaybackTick(int duration, int position) {
		this.holderRef.get().progressBar.setProgress(position);
	}

	@Override
	public void onClick(View v) {
		if (v == this.holderRef.get().actionLabel) {
			if (adData.clickThrough != null) {
				EventNotifier.postEvent(info.id, adData.clickThrough);
			}
		} else {
			stopPlayback();
			release();
			EventNotifier.dispatchEvent("close", info);
			activity.finish();
		}
	}
}
