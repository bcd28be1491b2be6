// Stand-in for the v2 billing sample's observer base (outside code): the answers of the billing
// service reach its subclass on the handler's thread.
package play_billing.purchase;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
    final Activity activity;
    final Handler handler;

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onBillingSupported(boolean supported, String itemType);

    public abstract void onRequestPurchaseResponse(BillingService$RequestPurchase request, Consts$ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService$RestoreTransactions request, Consts$ResponseCode responseCode);

    public abstract void onPurchaseStateChange(Consts$PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload);
}
