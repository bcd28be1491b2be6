package jp.obdeTia;

import com.google.android.gms.ads.InterstitialAd;

// Creates the AdMob interstitial once and loads its next ad.
class InterstitialLoader implements Runnable {
	final AdController ads;

	InterstitialLoader(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		if (ads.interstitialAd == null) {
			ads.interstitialAd = new InterstitialAd(ads.host.activity);
			ads.interstitialAd.setAdUnitId(ads.settings.adUnitInterstitial);
		}
		if (!ads.interstitialAd.isLoaded()) {
			ads.interstitialAd.loadAd();
		}
	}
}
