package jp.co.a.a.b.cache.video;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.sdk.ads.common.log.Logger;

/**
 * The views one player plays an ad in, built into the root: the video surface and its
 * MediaPlayer, a progress bar, and the fullscreen container with the close button and the action
 * label (hidden until the player shows them).
 */
public class VideoPlayerHolder implements SurfaceHolder.Callback {

	public final AdMediaPlayer player = new AdMediaPlayer();
	public final SurfaceView surface;
	public final ProgressBar progressBar;
	public final FrameLayout container;
	public final ImageView closeButton;
	public final TextView actionLabel;
	private final FrameLayout root;

	public VideoPlayerHolder(FrameLayout root) {
		this.root = root;
		Context context = root.getContext();
		int match = ViewGroup.LayoutParams.MATCH_PARENT;
		int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

		surface = new SurfaceView(context);
		surface.getHolder().addCallback(this);
		root.addView(surface, new FrameLayout.LayoutParams(match, match, Gravity.CENTER));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		root.addView(progressBar, new FrameLayout.LayoutParams(match, wrap, Gravity.BOTTOM));

		container = new FrameLayout(context);
		container.setVisibility(View.INVISIBLE);
		closeButton = new ImageView(context);
		closeButton.setVisibility(View.INVISIBLE);
		container.addView(closeButton, new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.RIGHT));
		actionLabel = new TextView(context);
		actionLabel.setVisibility(View.INVISIBLE);
		container.addView(actionLabel, new FrameLayout.LayoutParams(wrap, wrap,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		root.addView(container, new FrameLayout.LayoutParams(match, match));
	}

	/**
	 * Puts a view over the video, in the middle.
	 */
	public void attachView(View view) {
		root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// the MediaPlayer scales the video to the surface by itself
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		setDisplay(null);
	}

	private void setDisplay(SurfaceHolder holder) {
		try {
			player.setDisplay(holder);
		} catch (IllegalStateException e) {
			Logger.log("player already released");
		}
	}
}
