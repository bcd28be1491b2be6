// Stand-in for the v2 billing sample's service client (outside code). There is no v2 billing
// service here: it never reports billing as supported and answers every request
// RESULT_BILLING_UNAVAILABLE on the observer's handler, so nothing is ever granted.
package play_billing.purchase;

import android.content.Context;

import jp.obdeTia.GameConfig;

public class BillingService {
    private Context context;

    public BillingService(GameConfig config) {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean requestPurchase(String productId, String itemType, String developerPayload) {
        answer(productId);
        return false;
    }

    public boolean restoreTransactions() {
        answer(null);
        return false;
    }

    public void unbind() {
        context = null;
    }

    /** A purchase request for productId, or a restore when it is null, answered unavailable. */
    private static void answer(final String productId) {
        final PurchaseObserver observer = ResponseHandler.observer();
        if (observer == null) {
            return;
        }
        observer.handler.post(new Runnable() {
            public void run() {
                if (productId == null) {
                    observer.onRestoreTransactionsResponse(new BillingService$RestoreTransactions(), Consts$ResponseCode.RESULT_BILLING_UNAVAILABLE);
                } else {
                    observer.onRequestPurchaseResponse(new BillingService$RequestPurchase(productId), Consts$ResponseCode.RESULT_BILLING_UNAVAILABLE);
                }
            }
        });
    }
}
