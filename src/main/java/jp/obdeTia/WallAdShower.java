package jp.obdeTia;

import android.app.Activity;

import com.amoad.amoadsdk.AMoAdSdk;
import com.chartboost.sdk.Chartboost;

import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;

// Shows the wall of the picked network (wallAdNames); the wall counts toward CUTinWALL when the
// game resumes (onResume).
class WallAdShower implements Runnable {
	final AdController ads;
	final String name;

	WallAdShower(AdController ads, String name) {
		this.ads = ads;
		this.name = name;
	}

	public void run() {
		Activity activity = ads.host.activity;
		ads.cutinPending = true;
		if (name.equals("wallIMOBILE")) {
			ads.showImobileWall();
		} else if (name.equals("wallAMOAD")) {
			AMoAdSdk.showWall(activity);
		} else if (name.equals("wallADFURI")) {
			AdfurikunWallAd.showWallAd(activity);
		} else if (name.equals("wallCBOOST")) {
			Chartboost.showMoreApps("Home Screen");
		} else if (name.equals("PRadmob")) {
			new CutinShower(ads, "cutADMOB").run();
		}
	}
}
