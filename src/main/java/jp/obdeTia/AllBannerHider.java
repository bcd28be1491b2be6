package jp.obdeTia;

// Hides every banner (hideAllBanner has set their hidden flags).
class AllBannerHider implements Runnable {
	final AdController ads;

	AllBannerHider(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		for (AdBanner banner : ads.banners.values()) {
			banner.applyHidden();
		}
	}
}
