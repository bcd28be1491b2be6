/*
 * Answers a Tapjoy balance query: on success the currency name and the balance, turned into text,
 * go to the host's DialogManager; a failure is only logged, so the user sees nothing.
 */
package jp.obdeTia;

import com.tapjoy.TJGetCurrencyBalanceListener;

// Shows the Tapjoy currency balance in a dialog.
class TapjoyBalanceListener implements TJGetCurrencyBalanceListener {
	final AdController ads;

	TapjoyBalanceListener(AdController ads) {
		this.ads = ads;
	}

	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		ads.host.dialogManager.showDialog(currencyName, String.valueOf(balance));
	}

	public void onGetCurrencyBalanceResponseFailure(String error) {
		DebugLog.log("tapjoy balance failed", error);
	}
}
