package jp.evtanix;

/**
 * One product of the shop as the scene defines it; initStage copies it into the product list.
 */
public class ShopButton {
	public String id;
	public String name;
	public int price;

	public ShopButton(String id, String name, int price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}
}
