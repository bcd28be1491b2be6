/*
 * Runnable that logs the chosen network's name and then shows that network's full-screen ad on the
 * host activity. A name matching none of the five branches shows nothing.
 */
package jp.obdeTia;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.directtap.DirectTap;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;

// Shows the cut-in of the picked network (cutinAdNames).
class CutinShower implements Runnable {
	final AdController ads;
	final String name;

	CutinShower(AdController ads, String name) {
		this.ads = ads;
		this.name = name;
	}

	public void run() {
		Activity activity = ads.host.activity;
		DebugLog.log("cutin", name);
		if (name.equals("cutADFURI")) {
			AdfurikunIntersAd.showIntersAd(activity, 0, null);
		} else if (name.equals("cutADMOB")) {
			// An AdMob interstitial that has not loaded yet is skipped, but loadAdmobInterstitial
			// is called in both cases.
			if (ads.interstitialAd != null && ads.interstitialAd.isLoaded()) {
				ads.interstitialAd.show();
			}
			ads.loadAdmobInterstitial();
		} else if (name.equals("cutIMOBILE")) {
			ImobileSdkAd.showAd(activity, ads.settings.imobileCutinId);
		} else if (name.equals("cutDTAP")) {
			DirectTap.showFullScreen(activity);
		} else if (name.equals("cutCBOOST")) {
			Chartboost.showInterstitial("Home Screen");
		}
	}
}
