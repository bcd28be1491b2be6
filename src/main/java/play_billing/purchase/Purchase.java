/*
 * Tracks ownership of a fixed list of in-app products and drives one of two billing paths, which
 * refreshMode chooses: BillingManager when the price server sent a non-empty response on API level
 * 8 or higher, otherwise BillingService with an observer. Ownership is stored through the
 * DialogManager in preferences under keys per product: "tmp"+id holds the saved state value and
 * "tmp"+id+"tmp" holds a status code, 2 for completed and 3 for canceled. The purchased array
 * mirrors these keys. productCount, productIds, savedStates and purchaseDataMap must be filled
 * before loadSavedPurchases, which ends by calling refreshMode. onStartPurchase, onStopPurchase
 * and dispose then act on whichever path was chosen.
 */
package play_billing.purchase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import jp.obdeTia.DebugFlags;
import jp.obdeTia.DebugLog;
import jp.obdeTia.DialogManager;
import jp.obdeTia.GameConfig;
import jp.obdeTia.Record;
import jp.obdeTia.util.HttpCallback;
import jp.obdeTia.util.HttpPostTask;
import jp.obdeTia.util.TildeTokenizer;

import play_billing3.BillingManager;

// アプリ内課金の管理

public class Purchase implements View.OnClickListener {

	DialogManager preferences;
	Handler handler;
	boolean isJapanese;
	boolean isKorean;
	public boolean billingReady = false;// アプリ内課金の準備が出来ているか
	GameConfig context;
	public Purchase$DungeonsPurchaseObserver observer = null;// 購入処理の窓口クラス
	private String payload = null;
	public boolean hasCanceled = false;// 課金キャンセルされたか
	boolean kakinFlag = false;

	public BillingManager kakinBilling = null;
	boolean kakinMode = false;

	int pendingCount = 0;

	public int productCount = 0;// 商品の数
	public int retryCount = 0;

	public String[] productIds = null;// 各商品のID
	/**
	 * Entry i is the value stored under "tmp"+productIds[i] when product i is owned; any other
	 * stored value means it is not owned.
	 */
	public int[] savedStates = null;// 購入済みを示すセーブデータの値

	public boolean[] checkedFlags = null;
	public boolean[] pendingFlags = null;
	public boolean[] consumedFlags = null;

	public boolean[] restoredFlags = null;
	public boolean[] stateFlags = null;

	public boolean[] purchased = null;// 購入状態
	public boolean dataFailed;

	/**
	 * Keyed by the entries of productIds, not by sku, so finding a product by sku means scanning
	 * productIds and comparing each entry's sku.
	 */
	public HashMap<String, Purchase$PurchaseData> purchaseDataMap = new HashMap<String, Purchase$PurchaseData>();

	public Purchase(GameConfig config) {

		this.context = config;
		isJapanese = GameConfig.isJapanese;
		isKorean = GameConfig.isKorean;
		preferences = context.dialogManager;
	}

	// データベースが未初期化なら購入情報の復元を要求する
	final void initDbIfNeeded() {

		// Does nothing in BillingManager mode; otherwise it asks for a restore while
		// "db_initialized" in the activity's private preferences is false or absent.
		if (!kakinMode) {

			SharedPreferences pref = context.activity.getPreferences(Activity.MODE_PRIVATE);
			if (!pref.getBoolean("db_initialized", false)) {
				billingService.restoreTransactions();
			}
		}
	}

	/**
	 * Created only on the BillingService path of refreshMode and set to null by dispose.
	 */
	public BillingService billingService;

	// キャンセルされた課金の購入状態を戻してダイアログで知らせる
	public void processCanceledPurchases() {
		// showed becomes 1 only for a refundable canceled product, so a non-refundable
		// cancellation is cleared without a dialog or a shop refresh.
		int showed = 0;

		String str = "";

		for (int i = 0; i < productCount; i++) {

			// A "CANCELED"+sku value of 1 marks a cancellation that has not been handled yet; it
			// is reset to 0 below whether or not the product is refundable, so each cancellation
			// is handled once.
			Number state = preferences.getNumber("CANCELED" + purchaseDataMap.get(productIds[i]).sku);

			if (state != null && state.intValue() == 1) {

				if (purchaseDataMap.get(productIds[i]).refundable) {
					// 課金キャンセルされていて購入済み影響のデータがある場合
					preferences.putInt("b3tmp" + productIds[i], 0);
					// Status 3 lets loadSavedPurchases report the cancellation as "2" again on the
					// next start.
					preferences.putInt("tmp" + productIds[i], 0);
					preferences.putInt("tmp" + productIds[i] + "tmp", 3);// キャンセルされた状態
					this.onPurchaseCompleted(productIds[i], "2");// キャンセルされた時処理をするため

					// Names are joined with commas; for example, refundable cancellations named
					// "A" and "B" give "A,B".
					if (!str.equals("")) {
						str = str + ",";
					}

					// names is indexed 0 for Japanese, 1 for Korean and 2 for every other
					// language.
					if(isJapanese){
						str = str + purchaseDataMap.get(productIds[i]).names[0];
						showed = 1;

					}else{
						if(isKorean){
						str = str + purchaseDataMap.get(productIds[i]).names[1];
						showed = 1;
						}else{
							str = str + purchaseDataMap.get(productIds[i]).names[2];
							showed = 1;
						}
					}
					
					
				}

				preferences.putInt("CANCELED" + purchaseDataMap.get(productIds[i]).sku, 0);
			}
		}
		if (showed != 0) {
			// キャンセルされた課金があった場合
			if(isJapanese){
				preferences.showDialog("infomation", str + "の購入がキャンセルされました\n詳細はGoogleにお問い合わせください");
			}else{
				if(isKorean){
				preferences.showDialog("infomation", str + " Purchase has been canceled");
				}else{
					preferences.showDialog("infomation", str + " Purchase has been canceled");
				}
			}
			// Every entry of purchased is rebuilt from the stored "tmp" values, not only the
			// canceled ones, before the shop view is refreshed.
			for (int i = 0; i < productCount; i++) {
				purchased[i] = false;
				Number state = preferences.getNumber("tmp" + productIds[i]);
				if (state != null) {// あれば
					if (savedStates[i] == state.intValue()) {

						purchased[i] = true;
					}
				}
			}

			context.shop.refresh();

		}

		// Cleared whether or not any cancellation was found.
		hasCanceled = false;

	}

	// 購入処理の開始 productIdは課金アイテムのIDを渡す
	public void requestPurchase(String productId) {

		// In BillingManager mode a null kakinBilling makes the request do nothing, without a
		// dialog.
		if (kakinMode) {
			if (kakinBilling != null) {
				kakinBilling.buyItem(productId);
			}
		} else {
			if (billingReady) {
				billingService.requestPurchase(productId, "inapp", payload);
			} else {

				if(isJapanese){
				preferences.showDialog("Google Play に接続できませんでした", "しばらくしてもう一度お試しください");
				}else{
					preferences.showDialog("Cannot conect to Google Play", "Please try again later");
				}

				// refreshMode builds the billing objects again on the UI thread, so a later
				// request can find billingReady set.
				this.refreshMode();
			}
		}

	}

	// 購入の処理終了 このメソッドをオーバーライドすれば
	// どの商品が購入され 購入成功前(復元時)か購入直後の情報が取れます
	public void onPurchaseCompleted(String productId, String state) {

	}

	// 購入処理が完了した時に呼ぶ処理 課金したアイテムのID 復元フラグを渡せばよい
	public void completePurchase(String productId, boolean restore) {
		{

			// The incoming sku is compared with every product's sku, so an unknown sku changes
			// nothing. A match is marked owned and gets status 2, which loadSavedPurchases later
			// reads as completed.
			for (
			int i = 0; i < productCount; i++) {
				if (productId.equals(purchaseDataMap.get(productIds[i]).sku)) {
					purchased[i] = true;
					preferences.putInt("b3tmp" + productIds[i], savedStates[i]);
					preferences.putInt("tmp" + productIds[i], savedStates[i]);
					preferences.putInt("tmp" + productIds[i] + "tmp", 2);// 購入完了状態
					onPurchaseCompleted(productIds[i], "");
					// With restore set to true, only the stored state changes and
					// onPurchaseCompleted runs; the shop and the dialog are left alone.
					if (!restore) {
						context.shop.onPurchased(productIds[i], i);
						if(isJapanese){
						preferences.showDialog("ありがとうございます!", purchaseDataMap.get(productIds[i]).names[0] + "の購入手続きが完了しました");
						}else{
							if(isKorean){
						preferences.showDialog("감사합니다!", purchaseDataMap.get(productIds[i]).names[1] + "의 구입 절차가 완료되었습니다");
							}else{
								preferences.showDialog("Thank you!", purchaseDataMap.get(productIds[i]).names[2] + " Purchase has been completed");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only the BillingManager path checks purchases again; in BillingService mode, or before
	 * refreshMode has created kakinBilling, nothing happens.
	 */
	public void checkKakinState() {
		System.out.println("checkKakin "+kakinMode+" "+kakinBilling);
		if (kakinMode) {

			if (kakinBilling != null) {
				kakinBilling.checkPurchases();
			}

		}
	}

	/**
	 * Chooses the mode in refreshMode: "-1" leaves the current mode untouched, non-empty text
	 * selects BillingManager and is passed to it, and null or empty selects BillingService.
	 */
	public String serverResponse = null;

	/**
	 * Reads tokens separated by "~" as pairs of a product id and an integer price code. For
	 * example, "p1~120~p2~240" sets p1 to 120 and p2 to 240. An id that is not in purchaseDataMap
	 * leaves product null, so the next token is read as an id again.
	 */
	public void parseServerData(String data) {

		if (DebugFlags.enabled) {
			System.out.println(" " + data);
		}

		TildeTokenizer tokenizer = new TildeTokenizer(data);

		Purchase$PurchaseData product = null;

		String token;

		while ((token = tokenizer.nextToken("~")) != null) {

			if (product == null) {

				product = purchaseDataMap.get(token);

			} else {

				try {
					product.priceCode = Integer.parseInt(token.trim());
				} catch (NumberFormatException e) {
					if (DebugFlags.enabled) {
						System.out.println("invalid price " + token);
					}
				}
				// Reset after every price token, even one that failed to parse, so the next token
				// starts a new pair.
				product = null;

			}
		}

	}

	// Googleから購入チェック
	public void restorePurchases() {

		// Has the same mode split as requestPurchase, with the same dialog and refreshMode retry
		// when BillingService is not ready.
		if (kakinMode) {

			if (kakinBilling != null) {
				kakinBilling.restorePurchases();
			}

		} else {
			if (billingReady) {
				billingService.restoreTransactions();
			} else {
				if(isJapanese){
				preferences.showDialog("Google Play に接続できませんでした", "しばらくしてもう一度お試しください");
				}else{
					preferences.showDialog("Cannot conect to Google Play", "Please try again later");
				}
				this.refreshMode();
			}
		}
	}

	// セーブデータから購入状態を読み込む
	public void loadSavedPurchases() {

		System.out.println("ストア初期化");
		boolean cancel = false;

		// Reallocated on every call, so productCount and productIds must already be set.
		purchased = new boolean[productCount];

		for (int i = 0; i < productCount; i++) {
			purchased[i] = false;

			Record record = preferences.openReader("tmp" + productIds[i]);
			if (record != null) {

				Number state = preferences.readNumber(record);
				if (state != null) {
					// An owned product also needs a status record: 1 is accepted silently and 2 is
					// reported as "1". A missing record or any other value leaves res at -1, which
					// is reported as "-1" and sets cancel.
					if (savedStates[i] == state.intValue()) {// 購入されていたとき
						purchased[i] = true;

						preferences.closeReader(record);

						int res = -1;
						record = preferences.openReader("tmp" + productIds[i] + "tmp");

						if (record != null) {
							Number res2 = preferences.readNumber(record);
							if (res2 != null) {

								res = res2.intValue();

								if (res != 1) {
									if (res == 2) {// 完了
										this.onPurchaseCompleted(productIds[i], "1");
									} else {
										res = -1;
									}
								}
							}
						}

						if (res == -1) {
							System.out.println("SAVE DATA[isProductPurchase] is broken res==-1 " + i + " " + productIds[i]);
							this.onPurchaseCompleted(productIds[i], "-1");
							cancel = true;

						}

					} else if (state.intValue() == 0) {// 状態が0の時はもしかしたらキャンセル処理

						// A stored value of 0 together with status 3 is the marker that
						// processCanceledPurchases writes, and it is reported to
						// onPurchaseCompleted as "2".
						preferences.closeReader(record);

						record = preferences.openReader("tmp" + productIds[i] + "tmp");

						if (record != null) {

							Number res2 = preferences.readNumber(record);
							if (res2 != null) {
								if (res2.intValue() == 3) {// これだったらキャンセルされています

									this.onPurchaseCompleted(productIds[i], "2");// キャンセルされた時処理さ行われる

								}
							}

						}

					}
				}

				if (cancel) {

					purchased[i] = false;

				}

				preferences.closeReader(record);

			} else {
				// Products with no record get state 0, so a record exists on the next load.
				preferences.putInt("tmp" + productIds[i], 0);
			}
		}

		// Loading ends by choosing the billing mode, so the billing objects only exist after this
		// call.
		this.refreshMode();
	}

	public void refreshMode() {

		// A "-1" response returns at once, leaving kakinMode and the billing objects as they were.
		if (serverResponse != null && serverResponse.equals("-1")) {

			return;
		}
		
		if (context.sdkVersion >= 8 && serverResponse!=null&& serverResponse.length()>0) {
			kakinMode = true;
		} else {
			kakinMode = false;
		}

		// The billing objects are built on the UI thread, so kakinBilling, billingService and
		// billingReady may not be set yet when refreshMode returns.
		context.activity.runOnUiThread(new Runnable() {

			public void run() {
				if (kakinMode) {

					kakinBilling = new BillingManager(Purchase.this, serverResponse,context);

				} else {
					handler = new Handler();
					if (handler == null) {
						return;
					}
					observer = new Purchase$DungeonsPurchaseObserver(Purchase.this, handler);
					if (observer == null) {
						return;
					}
					billingService = new BillingService(context);
					if (billingService == null || context.activity == null) {
						return;
					}
					billingService.setContext(context.activity);
					ResponseHandler.register(observer);
					billingReady = true;

				}

				// Runs after either branch, to bind or register and to scan for pending
				// cancellations.
				onStartPurchase();
			}

		});

	}

	public void onStartPurchase() {
		Log.v("billing", "onStart"+" "+this.kakinMode+" "+kakinBilling);
		if (this.kakinMode) {

			if (this.kakinBilling != null) {
				this.kakinBilling.rebind();
			}

		} else {

			if (this.billingReady) {
				if (this.observer != null) {
					ResponseHandler.register(observer);
				}
			}
		}
		
		// Sets hasCanceled when any product has a "CANCELED" marker of 1. Otherwise the flag is
		// left as it was; processCanceledPurchases clears it.
		for (int i = 0; i < productCount; i++) {
			if ((Purchase$PurchaseData) this.purchaseDataMap.get(productIds[i]) != null) {

				Number state = preferences.getNumber("CANCELED" + purchaseDataMap.get(productIds[i]).sku);
				if (state != null && state.intValue() == 1) {
					this.hasCanceled = true;
				}
			}
		}
		

	}

	/**
	 * Undoes the binding or registration from onStartPurchase for the current mode and keeps the
	 * billing objects, so onStartPurchase can resume them.
	 */
	public void onStopPurchase() {

		if (this.kakinMode) {

			if (this.kakinBilling != null) {
				this.kakinBilling.unbind();
			}

		} else {

			if (this.billingReady) {
				ResponseHandler.unregister();
			}
		}

	}

	/**
	 * Releases the current mode's billing objects: kakinBilling is reset and set to null, or
	 * billingService is unbound and set to null together with the observer.
	 */
	public void dispose() {

		if (this.kakinMode) {
			if (this.kakinBilling != null) {
				this.kakinBilling.reset();
			}

			this.kakinBilling = null;

		} else {

			if (this.billingReady) {

				if (this.billingService != null) {

					billingService.unbind();
					billingService = null;
				}

				if (this.observer != null) {

					this.observer = null;
				}
			}
		}

	}

	// サーバーから更新
	public void fetchPurchaseData() {
		// サーバーから取得

		Log.v("billing", "getPurchaseData"+" "+this.kakinMode+" "+kakinBilling);
		DebugLog.log("getPurchase_inServerData", Boolean.valueOf(this.kakinMode), kakinBilling);
		// Reset before each fetch; the failure callback in fetchPrices sets it.
		this.dataFailed = false;

		if (this.kakinMode && this.kakinBilling != null) {

				// queryItemDetails runs on a new background thread. fetchPrices is used as a
				// fallback only when dataFailed is true once queryItemDetails returns.
				new Thread(new Runnable() {

					public void run() {

						kakinBilling.queryItemDetails();

						if (dataFailed) {
							// 取得に失敗した場合はサーバーから価格を取得する
							fetchPrices();
						}

					}
				}).start();

		} else {
			// Test mode copies each product's defaultPrice into priceCode without any network
			// request.
			if(context.testMode){
				for (int i = 0; i < productCount; i++) {
					purchaseDataMap.get(productIds[i]).priceCode = purchaseDataMap.get(productIds[i]).defaultPrice;
				}	
			}else{
			fetchPrices();
			}
		}
	}

	// 補助
	public void fetchPrices() {
		// The HTTP task is created and run on the UI thread. A response is handed to
		// parseServerData; a failure only sets dataFailed and leaves the existing price codes
		// unchanged.
		context.activity.runOnUiThread(new Runnable() {

			public void run() {

				HttpPostTask task = new HttpPostTask(context.activity,
						"http://prices.example/php/androidPurchasePrice.php", new HttpCallback() {
							public void onSuccess(String response) {
								parseServerData(response);
							}

							public void onFailure(String error) {

								if (DebugFlags.enabled) {
									System.out.println("fail... " + error);
								}

								dataFailed = true;

							}
						}, false);

				task.addParam("appName", context.appInfo.appName);
				task.execute();

			}
		});
	}

	public void onClick(View v) {

	}

}
