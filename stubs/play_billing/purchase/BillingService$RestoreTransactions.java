// Stand-in for the v2 billing sample's restore request (outside code).
package play_billing.purchase;

public class BillingService$RestoreTransactions {
}
