/*
 * Wraps the Google Play in-app billing service for the game: it binds to the service, queries
 * owned items, starts purchases, restores purchases and looks up prices. buyItem stores a buy
 * PendingIntent and starts PlayBilling3Activity, which launches it and passes the result back to
 * handleActivityResult. Only purchases whose signature passes Security.verifyPurchase against
 * publicKey are acted on. The service, connection and the bound, connecting and connected flags
 * are shared with BillingServiceConnection. queryPurchases, buyItem and queryItemDetails each call
 * rebind and show a connection error instead of proceeding when service is null, and the
 * constructor never binds, so the first rebind does.
 */
package play_billing3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import jp.obdeTia.GameConfig;

import org.json.JSONException;

import play_billing.purchase.Purchase;
import play_billing.purchase.util.Security;

public class BillingManager {

	/**
	 * Created by bindBillingService on the first bind and reused by rebind; reset sets it back to
	 * null so the next rebind builds a new BillingServiceConnection.
	 */
	public ServiceConnection connection;
	/**
	 * Set by BillingServiceConnection when the service connects and cleared by unbind and reset;
	 * queryPurchases, buyItem and queryItemDetails test it for null to decide whether to rebind.
	 */
	public IInAppBillingService service;
	
	/**
	 * IInAppBillingServiceとの接続が完了しているかを保持するフラグ
	 */
	public boolean connected = false;
	
	/**
	 * bindService中かどうか
	 */
	
	boolean bound = false;
	
	/**
	 * 購入画面のリクエストコード
	 */
	int requestCode = 0x3e8+1;
	
	boolean checking = false;
	
	/**
	 * Replaced on each buyItem call that gets response 0; PlayBilling3Activity reads it through
	 * the host to launch the purchase screen.
	 */
	PendingIntent buyIntent;
	
	Purchase purchase;
	/**
	 * Key passed to Security.verifyPurchase for every signature check.
	 */
	String publicKey;
	GameConfig host;
	
	
	/**
	 * Only stores its arguments and caches the package name, so host.context must already be set
	 * when this runs.
	 */
	public BillingManager(Purchase purchase, String publickKey, GameConfig host){
		
		this.publicKey = publickKey;
		this.host = host;
		this.purchase = purchase;
		
		
		Log.v("billing", "PlayBilling3  開始");
		
		this.packageName = this.host.context.getPackageName();
		
	}
	
	/**
	 * 購入画面の結果を解析する
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	 private PurchaseInfo parsePurchaseResult(int requestCode, int resultCode, Intent data){
		 // Returns a PurchaseInfo only for RESULT_OK with response code 0, both extras present,
		 // parseable JSON and a verified signature; every other path returns null and shows an
		 // error dialog, except a plain RESULT_CANCELED with data present.
		 PurchaseInfo info = null;
		 
		 // A null Intent counts as a failure even when resultCode is RESULT_CANCELED.
		 if( data== null ){
			showPurchaseError();
			return info;
		 }
		 
		 //購入情報
	      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	      String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
	      
	      //レスポンスコード 無い時は0
	      Object codeObj = data.getExtras().get("RESPONSE_CODE");
	      // The extra may arrive as Integer or Long, so both are narrowed to int; any other type
	      // becomes -1, which lands in the error branch when resultCode is RESULT_OK.
	      int responseCode;
	      if( codeObj==null  ){
	    	  responseCode = 0;	
	      }
	      else  if ( codeObj instanceof Integer) {
	    	  responseCode =((Integer)codeObj).intValue();
	      	} else if (codeObj instanceof Long) {
	      		responseCode = (int)((Long)codeObj).longValue();
	      	} else {
	      		// Unexpected type for response code.
	      		responseCode = -1;
	      	}
	      
	      //resultCodeは、RESULT_OK,RESULT_CANCELED..など
	      if( resultCode==Activity.RESULT_OK && responseCode==0 ){
	      
		      // Example: RESULT_OK and response 0 but no signature extra shows the error and
		      // returns null without parsing anything.
		      if (purchaseData == null || dataSignature==null ) {
		          showPurchaseError();
		      }else{
		    	  try {
					info = new PurchaseInfo(purchaseData, dataSignature);
					// info is built before the check, so malformed JSON is reported first; a
					// failed signature check discards it and the caller treats the purchase as not
					// made.
					if ( !Security.verifyPurchase(this.publicKey, purchaseData, dataSignature)) {
						this.showPurchaseError();
						info = null;
					}
					
				} catch (JSONException e) {
					showPurchaseError();
				}

				
			}
			
	      }else if (resultCode==Activity.RESULT_OK){

	    	  //resultがOKだけど、レスポンスコードが0以外はエラー
	    	  this.showPurchaseError();
		 	  
	      }
	      //resultCodeは、RESULT_OK,RESULT_CANCELED..など
	      else if( resultCode==Activity.RESULT_CANCELED){
	      }else {
	    	  
	    	  // Any resultCode other than RESULT_OK or RESULT_CANCELED is also a failure.
	    	  this.showPurchaseError();
				
	      }
			
	      return info;
		
	}
	/**
	 * 接続直後の購入情報の確認を別スレッドで行う
	 */
	final void startQuery(){
		new Thread(new StartupQueryTask(this)).start();
	}
	
	/**
	 * Collects verified owned items across result pages, following INAPP_CONTINUATION_TOKEN until
	 * it is empty. Returns null only when service is null; a non-zero response code or missing
	 * list key returns the items gathered so far, and a RemoteException or JSONException shows an
	 * error and also returns the partial list. Items failing the signature check are dropped. The
	 * service calls block, and the shown callers run this from tasks started on new threads.
	 */
	final ArrayList<PurchaseInfo> queryPurchases(){
		
		ArrayList<PurchaseInfo> purchasedItems = null;
		String continueToken=null;
		
		if( this.service==null ){
			//うまくBindできていない
			this.rebind();
			this.showConnectError();
			return purchasedItems;
		}else{
			//うまくBindできた
			purchasedItems=new ArrayList<PurchaseInfo>();
		    
		    try {
		    	do{
			    	Bundle result = this.service.getPurchases(3, packageName, "inapp", continueToken);
			    	//処理がうまくできたかを調べる
		    		int response = result.getInt("RESPONSE_CODE");
	                if (response != 0) return purchasedItems;
	                
	    			//購入商品の情報
	                if (!result.containsKey("INAPP_PURCHASE_ITEM_LIST") || 
	                		!result.containsKey("INAPP_PURCHASE_DATA_LIST") || 
	                		!result.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
	                    
	                	return purchasedItems;
	                }
	                
	                ArrayList<String> purchaseInfoList = result.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	                ArrayList<String> signatureList = result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
	                // The data and signature lists are read by the same index, so entry i of one
	                // must match entry i of the other.
	                for (int i = 0; i < purchaseInfoList.size(); ++i) {
	                  String purchaseData = (String) purchaseInfoList.get(i);
	                  String signature = (String) signatureList.get(i);
	                  
	                  //署名チェック
	                  if( Security.verifyPurchase(this.publicKey, purchaseData, signature) ){
	                	  purchasedItems.add(new PurchaseInfo(purchaseData, signature));
		                  
	                  }
	                 
	                }
	                // A null or empty token ends the loop, since TextUtils.isEmpty treats null as
	                // empty.
	                continueToken = result.getString("INAPP_CONTINUATION_TOKEN");
	                
	            }while( !TextUtils.isEmpty(continueToken) );
		    	
			} catch (RemoteException e) {
				showPurchaseError();
			} catch (JSONException e1) {
				showPurchaseError();
				
				
			}
		}
		
		return purchasedItems;		
	}
	/**
	 * Picks the dialog language from the GameConfig flags: Japanese first, then Korean, else
	 * English.
	 */
	private void showConnectError(){
		if( GameConfig.isJapanese ){
			this.host.dialogManager.showDialog("Google　Playに繋がりませんでした", "しばらく時間を空けてから、再度お試しください。");
		}else if(GameConfig.isKorean){
			this.host.dialogManager.showDialog("Google　Play 처리에 실패했습니다", "잠시 시간을 비우고 다시 시도하십시오.");
		}else{
			this.host.dialogManager.showDialog("failed to connect to Google Play", "Please try again later");
		}
		
	}
	
	/**
	 * Cached in the constructor and sent with every service call, including isBillingSupported in
	 * BillingServiceConnection.
	 */
	String packageName;
	/**
	 * True from bindBillingService until the connection reports support or unbind clears it; while
	 * true, rebind and bindBillingService return early.
	 */
	boolean connecting = false;
	
	/**
	 * The flags are raised before bindService, so a rebind made before the connection callback
	 * arrives returns without binding a second time.
	 */
	private void bindBillingService(){
		if( this.connecting ) return;
		if( this.bound ) return;
		
		this.connecting = true;
		this.bound = true;
		
		Context context = this.host.context;
    	connection = new BillingServiceConnection(this);
    	Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    	// A service Intent must be explicit from API 21 on.
    	serviceIntent.setPackage("com.android.vending");
    	Log.v("billing", "com.android.vending.billing.InAppBillingService.BIND");
    	context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);	
	}
	
	/**
	 * 復元用関数
	 */
	public void restorePurchases(){
		
		// The progress indicator shown here is hidden by RestoreTask once its query finishes.
		this.host.dialogManager.showProgress();
		
		new Thread(new RestoreTask(this)).start();
		
	}
	/**
	 * 受け取ったPending Intent からのactivityResultの処理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void handleActivityResult(int requestCode, int resultCode, Intent data){
		
        // Called by PlayBilling3Activity after it finishes; a verified purchase reaches
        // completePurchase with false as the second argument, where the restore paths pass true.
        PurchaseInfo info = this.parsePurchaseResult(requestCode, resultCode, data);
 		if( info != null ){
 			
 			String productId = info.productId;
 			
 			this.host.purchase.completePurchase(productId , false);
 			
 		}
		
	}
	
	/**
	 * 購入用関数
	 * @param PRODUCT_Id 商品ID
	 */
	public boolean buyItem(String PRODUCT_Id) {
        
		
		
		// Returns true only when PlayBilling3Activity was started; every other path returns false.
		boolean willLaunchedPendingActivity = true;
		
        if ( this.service == null ){
        	this.rebind();
        	this.showConnectError();
        	willLaunchedPendingActivity=false;
        	
        }
        else {
        	
        	Bundle buyIntentBundle; 
        	try {
        		
            	buyIntentBundle = this.service.getBuyIntent(3, packageName, PRODUCT_Id, "inapp", "");
				int result = buyIntentBundle.getInt("RESPONSE_CODE");
				
				// A non-zero response shows the already-purchased dialog only when PRODUCT_Id is
				// in purchasedIds; then every id in that list is completed again with true and the
				// shop refreshed. Otherwise it returns false with no dialog.
				if( result!=0 ){

					ArrayList<String> sampleList = new ArrayList<String>(this.purchasedIds);
					boolean shop = false;
					for( int i=0; i<sampleList.size(); i++){
						if( ((String)sampleList.get(i)).equals(PRODUCT_Id) ){
							shop = true;
						}
					}
					
					if(shop){
						
						for( int i=0; i<sampleList.size(); i++){
							this.host.purchase.completePurchase(sampleList.get(i), true);
						}
						
						
						if( GameConfig.isJapanese ){
							this.host.dialogManager.showDialog("すでに購入済みです", "購入情報を復元しました");
						}else{
							this.host.dialogManager.showDialog("This item has already been purchased", "Restore all purchase data");
						}
						this.host.shop.update(null, -1);
						willLaunchedPendingActivity=false;
						
					}else{
						willLaunchedPendingActivity=false;
					}
				}else{
					this.buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					if( this.buyIntent==null ){
						willLaunchedPendingActivity=false;
					}else{
						
						// The host travels through the static pendingHost, which
						// PlayBilling3Activity takes and clears in onCreate before launching
						// buyIntent.
						final Intent intent = new Intent(this.host.context, PlayBilling3Activity.class);
						PlayBilling3Activity.pendingHost = this.host;
						this.host.context.startActivity(intent);
						
					}
					
				}
				
			} catch (RemoteException e) {
				// A RemoteException only stops the launch; no dialog is shown.
				willLaunchedPendingActivity=false;

			}
        }
        return willLaunchedPendingActivity;
    }
	
	/**
	 * unbind must run before connection is cleared, because it needs the connection to call
	 * unbindService; with connection null the next rebind goes through bindBillingService again.
	 */
	public void reset(){
		
		this.connected = false;
		this.unbind();
		this.service = null;
		this.connection=null;
		
	}
	
	/**
	 * Results are delivered by QueryPurchasesTask to host.shop.onPurchaseChecked.
	 */
	public void checkPurchases(){
		
		(new Thread(new QueryPurchasesTask(this))).start();
		
	}
	
	/**
	 * 商品についての値段を調べる関数
	 */
	 public void queryItemDetails(){
		 
		
		 // Fills in the price for the first productCount products, mapping each productIds entry
		 // through purchaseDataMap to its sku, and sets host.purchase.dataFailed on any failure;
		 // it never clears that flag. getSkuDetails runs on the calling thread.
		 Log.v("billing", "getItemData "+ this.service+ " "+ this.purchase.productCount+" "+ packageName );
		 
		 
        if( this.service!=null ){
        	
    	    ArrayList<String> additionalSkuList = new ArrayList<String>();
    	    // Looks up products in productIds order for the first productCount entries.
    	    for(int i=0; i<this.purchase.productCount; i++){
    	    	 String sku = this.purchase.purchaseDataMap.get(this.purchase.productIds[i]).sku;
        	    additionalSkuList.add(sku);
        	    Log.v("billing", " "+i +" "+"ID="+sku);
        	}
        	
        	//productIdをBundleに追加
        	Bundle inappBundle = new Bundle();
        	inappBundle.putStringArrayList("ITEM_ID_LIST", additionalSkuList);
			Bundle result = null;
			try {
				result = service.getSkuDetails(3, packageName, "inapp", inappBundle);
				if( result.containsKey("DETAILS_LIST")){
					
					Log.v("billing", "ok? "+result.toString());
					
		            ArrayList<String> products = result.getStringArrayList("DETAILS_LIST");
		            for (String product : products) {
		                 SkuDetails details = new SkuDetails(product);
		                 // Each detail entry is compared with every sku. Example: with skus [a, b]
		                 // and details only for b, only entry 1 gets a new price and entry 0 keeps
		                 // its old one.
		                 for(int i=0; i<this.purchase.productCount; i++){
		                	String sku = this.purchase.purchaseDataMap.get(this.purchase.productIds[i]).sku;
		                	if( details.productId.equals(sku)){
		                		
		                		this.purchase.purchaseDataMap.get(this.purchase.productIds[i]).price = details.price;
		                		
		                		Log.v("billing", i+"d.p="+ details.price);
		                	} 
		                 }
		                 
		            }
				}else{
					
					// Response code 6 triggers unbind then rebind; unbind clears bound and
					// connecting but keeps connection, so rebind rebinds that same connection.
					// Other codes only set dataFailed.
					if(result.getInt("RESPONSE_CODE") == 6 ){

						this.unbind();
						this.rebind();
						
					}
					
					Log.v("billing", "NG "+result.toString());
					this.host.purchase.dataFailed = true;
					return;
				}
				
			} catch (RemoteException | JSONException e) {
				this.host.purchase.dataFailed = true;
			 }
	        
	        Log.v("billing", "?? "+this.host.purchase.dataFailed);
        }else{
        	
        	this.rebind();
        	this.showConnectError();
        	this.host.purchase.dataFailed = true;
        }
	}
	
	 /**
	  * Read by buyItem to decide whether a failed buy request is for an item already listed here.
	  */
	 ArrayList<String> purchasedIds = new ArrayList<String>();
	
	 /**
	  * PlayBilling3Activity also calls this when launching the buy intent fails.
	  */
	 void showPurchaseError(){
			
			if( GameConfig.isJapanese ){
				this.host.dialogManager.showDialog("Google　playが処理に失敗しました", "しばらく時間を空けてから、再度お試しください。");
			}else if(GameConfig.isKorean){
				this.host.dialogManager.showDialog("Google　play 처리에 실패했습니다", "잠시 시간을 비우고 다시 시도하십시오.");
			}else{
				this.host.dialogManager.showDialog("Google　play failed to purchase process", "Please try again later");
			}
			
		}
	/**
	 * With no connection yet it does the first bind through bindBillingService; while a bind is
	 * pending or active it does nothing; otherwise it rebinds the existing connection and marks it
	 * bound, leaving connecting false.
	 */
	public void rebind(){
		
		//最初の時
		if( this.connection==null ){
			this.bindBillingService();
		}
		else if(this.connecting || this.bound){
			return;
		}
		else{
			this.host.context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), connection, Context.BIND_AUTO_CREATE);
	    	bound = true;
			
		}
	}
	
	/**
	 * Unbinds only when a connection exists and is bound, but always clears service and
	 * connecting; connected is left as is, and reset clears it.
	 */
	public void unbind(){
		
		if( this.connection!=null && this.bound==true ){
			this.host.context.unbindService(connection);
			this.bound = false;
		}
		this.service = null;
		connecting = false;
	}
	
}
