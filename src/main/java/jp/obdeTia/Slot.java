package jp.obdeTia;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;

// AdController's Tapjoy listener (connect, and the placement showInfoAd shows) and the listener of
// the end-of-app interstitial.
class Slot implements TJConnectListener, TJPlacementListener, OnAdfurikunIntersAdFinishListener {
	final GameConfig host;

	Slot(GameConfig host) {
		this.host = host;
	}

	public void onConnectSuccess() {
		host.adController.placement = new TJPlacement(host.activity, "InfoAd", this);
		host.adController.placement.requestContent();
	}

	public void onConnectFailure() {
		DebugLog.log("tapjoy connect failed");
		host.adController.tapjoyFailed = true;
	}

	// The placement was shown and closed: asks for the next one.
	public void onContentDismiss(TJPlacement placement) {
		placement.requestContent();
	}

	// The end ad's close box: the app goes on.
	public void onAdfurikunIntersAdClose(int index) {
		DebugLog.log("end ad closed", index);
	}

	// The end ad's "END the App" button.
	public void onAdfurikunIntersAdCustomClose(int index) {
		host.activity.finish();
	}
}
