package jp.obdeTia;

// Shows or hides one banner as its hidden flag says.
class BannerHiddenSetter implements Runnable {
	final AdController ads;
	final AdBanner banner;

	BannerHiddenSetter(AdController ads, AdBanner banner) {
		this.ads = ads;
		this.banner = banner;
	}

	public void run() {
		banner.applyHidden();
	}
}
