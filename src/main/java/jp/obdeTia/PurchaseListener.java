package jp.obdeTia;

/**
 * What the billing reports to the game (GameConfig.shop); called from billing worker threads.
 */
public interface PurchaseListener {
	/** A purchase just completed for the product at index. */
	void onPurchased(String productId, int index);

	/** The purchase states changed (a restore, or an item already owned). */
	void update(String productId, int index);

	/** The store reports productId as bought; ("", -1) when it reports none. */
	void onPurchaseChecked(String productId, int index);

	/** Purchases were cancelled and the purchase flags read again. */
	void refresh();
}
