package jp.obdeTia;

import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

// The i-mobile wall closed: clears imobileWallShowing and, unless the game is paused, resumes the
// banners and icons that showImobileWall paused and hid.
class ImobileListener implements ImobileSdkAdListener {
	final AdController ads;

	ImobileListener(AdController ads) {
		this.ads = ads;
	}

	public void onAdCloseCompleted() {
		ads.imobileWallShowing = false;
		if (!ads.paused) {
			for (AdBanner banner : ads.banners.values()) {
				banner.reload(0);
			}
			ads.showAdIcon();
		}
	}
}
