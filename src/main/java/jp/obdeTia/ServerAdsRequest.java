package jp.obdeTia;

import jp.obdeTia.util.HttpCallback;
import jp.obdeTia.util.HttpPostTask;

// Fetches the ad weights "key~value~key~value..." from the ad server and hands them to
// loadCounts, then re-picks the banners; without an answer the weights stand.
class ServerAdsRequest implements Runnable {
	static final String URL = "http://ads.example/php/androidAdCounts.php";
	final AdController ads;

	ServerAdsRequest(AdController ads) {
		this.ads = ads;
	}

	public void run() {
		new HttpPostTask(ads.host.activity, URL, new HttpCallback() {
			public void onSuccess(String response) {
				DebugLog.log("ad data", response);
				if (response != null && response.trim().length() > 0) {
					ads.loadCounts(response.trim());
					ads.refreshBanners();
				}
			}

			public void onFailure(String error) {
				DebugLog.log("ad data failed", error);
			}
		}, false).execute();
	}
}
