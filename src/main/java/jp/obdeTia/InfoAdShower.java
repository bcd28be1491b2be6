package jp.obdeTia;

// Shows the Tapjoy placement that Slot requested once Tapjoy connected, when its content is ready.
class InfoAdShower implements Runnable {
	final AdController ads;

	InfoAdShower(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		if (ads.placement != null && ads.placement.isContentReady()) {
			ads.placement.showContent();
		} else {
			DebugLog.log("info ad not ready");
		}
	}
}
