package play_billing.purchase;

/**
 * One product of the shop: its store id, its names and description lines per language (0
 * Japanese, 1 Korean, 2 other), the store's display price and the server's price code.
 */
public class Purchase$PurchaseData {
	public String sku;
	public boolean refundable;
	public String[] names = new String[3];
	public String[][] lines = new String[3][3];
	public String price = "";
	public int priceCode = -1;
	public int defaultPrice;
}
