package jp.co.a.a.b.cache.video;

import android.media.MediaPlayer;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.sdk.ads.common.log.Logger;

/**
 * The holder's MediaPlayer: a playback error terminates it and is told to the terminate
 * listener.
 */
public class AdMediaPlayer extends MediaPlayer implements MediaPlayer.OnErrorListener {

	private ResultCallback<Object> terminateListener;

	public AdMediaPlayer() {
		setOnErrorListener(this);
	}

	public void setOnTerminateListener(ResultCallback<Object> listener) {
		this.terminateListener = listener;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.log("MediaPlayer error " + what + "/" + extra);
		if (terminateListener != null) {
			terminateListener.completionBlock();
		}
		// handled: no completion follows the error
		return true;
	}
}
