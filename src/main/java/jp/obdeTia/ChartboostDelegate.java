package jp.obdeTia;

import com.chartboost.sdk.Chartboost;

// Lets a Chartboost interstitial show only while AdController allows interstitials, and caches
// the next one once one is dismissed.
class ChartboostDelegate extends com.chartboost.sdk.ChartboostDelegate {
	final AdController ads;

	ChartboostDelegate(AdController ads) {
		this.ads = ads;
	}

	public boolean shouldDisplayInterstitial(String location) {
		return ads.canShowInterstitial();
	}

	public void didDismissInterstitial(String location) {
		Chartboost.cacheInterstitial(location);
	}
}
