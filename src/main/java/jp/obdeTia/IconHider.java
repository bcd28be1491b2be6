package jp.obdeTia;

import android.view.View;
import android.widget.FrameLayout;

// Hides every icon layout, keeping it in place.
class IconHider implements Runnable {
	final AdController ads;

	IconHider(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		for (FrameLayout layout : ads.iconLayouts.values()) {
			layout.setVisibility(View.INVISIBLE);
		}
	}
}
