package jp.evtanix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.obdeTia.GameConfig;

import play_billing.purchase.Purchase;
import play_billing.purchase.Purchase$PurchaseData;

/**
 * One product of the shop as the scene defines it; initStage copies it into the product list.
 * The products are the lines of the catalogue src/main/assets/shop.txt (its header names the
 * columns).
 */
public class ShopButton {
	public String id;
	public String name;
	public int price;
	/** On sale in the shop (Purchase.checkedFlags). */
	public boolean listed;
	/** Free for a limited time (Purchase.pendingFlags): claimed through its dialog, not bought. */
	public boolean free;
	/** The value a bought item's save record holds (Purchase.savedStates). */
	public int savedState;
	/** The item's picture on the shop sheet, shopSpriteRects[0][sprite]. */
	public int sprite;
	/** The description, three lines ("" where there is none). */
	public String[] lines = {"", "", ""};

	public ShopButton(String id, String name, int price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}

	/**
	 * Reads the catalogue and sizes config.productList to it, before initStage copies the
	 * buttons into the product list.
	 */
	static ShopButton[] load(GameConfig config) {
		ArrayList<ShopButton> list = new ArrayList<ShopButton>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(config.activity.getAssets().open("shop.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null; ) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				String[] f = line.split("\t", -1);
				ShopButton button = new ShopButton(f[0], f[6], Integer.parseInt(f[4]));
				button.listed = f[1].equals("1");
				button.free = f[2].equals("1");
				button.savedState = Integer.parseInt(f[3]);
				button.sprite = Integer.parseInt(f[5]);
				String[] text = f[7].split("\\|", -1);
				for (int i = 0; i < text.length && i < 3; i++) {
					button.lines[i] = text[i];
				}
				list.add(button);
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("the shop catalogue shop.txt cannot be read", e);
		}
		config.productList.size = list.size();
		config.productList.ids = new String[list.size()];
		config.productList.names = new String[list.size()];
		config.productList.prices = new int[list.size()];
		return list.toArray(new ShopButton[list.size()]);
	}

	/**
	 * Hands product index's flags, save value and texts to the purchase (after
	 * productList.update() made its PurchaseData), and its picture to the shop's tables: layout 1
	 * (one picture) whose row in itemSprites is the product's own, placed so that its top-left
	 * corner is half the drawn size left of and above the item's centre.
	 */
	void apply(GameScene scene, int index) {
		Purchase purchase = scene.purchase;
		purchase.checkedFlags[index] = listed;
		purchase.pendingFlags[index] = free;
		purchase.savedStates[index] = savedState;
		Purchase$PurchaseData data = purchase.purchaseDataMap.get(id);
		for (int language = 0; language < 3; language++) {
			data.lines[language] = lines;
		}
		if (index < scene.itemInfo.length) {
			scene.itemInfo[index][0] = name;
			scene.itemInfo[index][3] = lines[0] + "\n" + lines[1] + "\n" + lines[2];
		}
		int[] rect = GameScene.shopSpriteRects[0][sprite];
		scene.itemSprites[index] = new int[]{0, sprite, 0, -rect[2] / 4, -rect[3] / 4};
		scene.itemLayouts[index] = new int[]{1, index};
	}
}
