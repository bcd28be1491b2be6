/*
 * Forwards billing callbacks to the scene: a purchase goes to onAction, an update refreshes the
 * scene and its active indices, and a checked purchase is completed.
 */
package jp.evtanix;

import jp.obdeTia.PurchaseListener;

/**
 * Hands what the billing reports to GameScene's shop (GameConfig.shop).
 */
public class ShopListener implements PurchaseListener {
	final GameScene scene;

	public ShopListener(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void onPurchased(String productId, int index) {
		scene.onAction(productId, index);
	}

	@Override
	public void update(String productId, int index) {
		scene.update();
		scene.collectActiveIndices();
	}

	@Override
	public void onPurchaseChecked(String productId, int index) {
		// A negative index skips completing the purchase.
		if (index >= 0) {
			scene.purchase.completePurchase(productId, true);
		}
	}

	@Override
	public void refresh() {
		scene.collectActiveIndices();
	}
}
