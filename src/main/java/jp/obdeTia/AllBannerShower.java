package jp.obdeTia;

// Shows every banner again (none once the ads are removed).
class AllBannerShower implements Runnable {
	final AdController ads;

	AllBannerShower(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		for (AdBanner banner : ads.banners.values()) {
			banner.hidden = false;
			banner.applyHidden();
		}
	}
}
