/*
 * Receiver for the stop-all-videos local broadcast. It removes itself on the first broadcast it
 * gets. It then stops and releases its ad only when the broadcast came from a different ad and the
 * ad's display type is not "full".
 */
package jp.co.a.a.b.cache.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sdk.ads.common.log.Logger;

class StopVideoReceiver extends BroadcastReceiver {

	final MediaVideoAd owner;

	StopVideoReceiver(final MediaVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A broadcast without the hash extra yields 0, which differs from this ad unless its hash
		// code is 0.
		int senderHashCode = intent.getIntExtra(
				"SDK_LOCAL_BROADCAST_SENDER_HASH_CODE", 0);

		// 1回限りのレシーバとして動作
		LocalBroadcastManager.getInstance(owner.context)
				.unregisterReceiver(this.owner.stopReceiver);

		if (senderHashCode != this.owner.hashCode()
				&& !"full".equals(owner.adData.displayType)) {
			// 動画再生自身のインテントによるブロードキャストでは停止しない
			Logger.log("ログ senderHashCode_" + senderHashCode
					+ " this.hashCode()_" + this.owner.hashCode()
					+ " vastAd " + this.owner.adData.vastAdId);

			this.owner.stopPlayback();
			this.owner.release();
		}
	}

}
