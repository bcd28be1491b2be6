package play_billing3;

import java.util.ArrayList;

/**
 * Right after the service connects: asks which products are already bought and keeps their ids
 * in purchasedIds, which buyItem reads when the store answers that an item is owned.
 */
class StartupQueryTask implements Runnable {

	final BillingManager manager;

	StartupQueryTask(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ArrayList<PurchaseInfo> infoList = this.manager.queryPurchases();
		for (int i = 0; infoList != null && i < infoList.size(); i++) {
			this.manager.purchasedIds.add(infoList.get(i).productId);
		}
	}
}
