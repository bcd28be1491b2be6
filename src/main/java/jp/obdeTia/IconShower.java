package jp.obdeTia;

import android.view.View;
import android.widget.FrameLayout;

// Shows again the icon layouts that IconHider hid (the ones still on screen).
class IconShower implements Runnable {
	final AdController ads;

	IconShower(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		for (FrameLayout layout : ads.iconLayouts.values()) {
			if (layout.getParent() != null) {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
}
