// Stand-in for the v2 billing sample's response relay (outside code): it keeps the one observer
// that the billing service answers.
package play_billing.purchase;

public class ResponseHandler {
    private static PurchaseObserver observer;

    public static synchronized void register(PurchaseObserver registered) {
        observer = registered;
    }

    public static synchronized void unregister() {
        observer = null;
    }

    static synchronized PurchaseObserver observer() {
        return observer;
    }
}
