// Stand-in for the v2 billing sample's purchase request (outside code).
package play_billing.purchase;

public class BillingService$RequestPurchase {
    public final String productId;

    BillingService$RequestPurchase(String productId) {
        this.productId = productId;
    }
}
