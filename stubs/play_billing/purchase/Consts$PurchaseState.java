// Stand-in for the v2 billing sample's purchase states (outside code).
package play_billing.purchase;

public enum Consts$PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED
}
