package jp.obdeTia;

import android.animation.Animator;
import android.widget.FrameLayout;

// Forgets an icon's animator once its move ends (or is cancelled); the layout stays where it ended.
class IconAnimatorListener implements Animator.AnimatorListener {
	final AdController ads;
	final FrameLayout layout;
	final Integer no;

	IconAnimatorListener(AdController ads, FrameLayout layout, Integer no) {
		this.ads = ads;
		this.layout = layout;
		this.no = no;
	}

	public void onAnimationStart(Animator animation) {
	}

	public void onAnimationRepeat(Animator animation) {
	}

	public void onAnimationEnd(Animator animation) {
		DebugLog.log("icon moved", no, layout.getX(), layout.getY());
		if (ads.iconAnimators.get(no) == animation) {
			ads.iconAnimators.remove(no);
		}
	}

	// Android calls onAnimationEnd after a cancel too.
	public void onAnimationCancel(Animator animation) {
	}
}
