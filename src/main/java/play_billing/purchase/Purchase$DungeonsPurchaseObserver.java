/*
 * Receives billing callbacks for one Purchase and sends them back into it. A supported in-app
 * billing check calls initDbIfNeeded. A finished restore shows a success or failure dialog in
 * Japanese, Korean or English. A PURCHASED state change records the product through
 * completePurchase with restore set to false.
 */
package play_billing.purchase;

import android.os.Handler;

// 購入処理
class Purchase$DungeonsPurchaseObserver extends PurchaseObserver {
	  final Purchase purchase;

	  public Purchase$DungeonsPurchaseObserver(Purchase purchase, Handler handler)
	  {
	    super(purchase.context.activity, handler);
	    this.purchase = purchase;
	  }

	  @Override
	  public void onBillingSupported(boolean supported, String itemType)
	  {
	    // A null item type is handled the same as "inapp"; results for subscriptions are ignored.
	    if (itemType == null || itemType.equals("inapp")) {
	      if (supported) {
	        purchase.initDbIfNeeded();
	      }
	    } else if (itemType.equals("subs")) return;
	  }

	  @Override
	  public void onRequestPurchaseResponse(BillingService$RequestPurchase request, Consts$ResponseCode responseCode)
	  {
	  }

	  @Override
	  public void onRestoreTransactionsResponse(BillingService$RestoreTransactions transactions, Consts$ResponseCode responseCode)
	  {
	    // The progress display is hidden before the response code is checked, so it closes on
	    // failure as well as on success.
	    purchase.preferences.hideProgress();

	    if (responseCode == Consts$ResponseCode.RESULT_OK)
	    {
	      if(purchase.isJapanese){
	      purchase.preferences.showDialog("お待たせしました", "購入情報の復元が完了しました");
	    }else{
	    	if(purchase.isKorean){
	      purchase.preferences.showDialog("오래 기다리셨습니다!", "구입 정보 복원이 완료되었습니다");
	    	}else{
	    		purchase.preferences.showDialog("Thank you!", "Restore has been completed");
	    	}
	    }}
	    else if(purchase.isJapanese){
	    	purchase.preferences.showDialog("エラー", "購入情報の復元に失敗しました");
	      }else{
	      if(purchase.isKorean){
	    	  purchase.preferences.showDialog("에러", "구입 정보 복원에 실패하셨습니다");
	    	  }else{
	    		  purchase.preferences.showDialog("error", "Restore fail");
	      }
	    }
	  }

	  @Override
	  public void onPurchaseStateChange(Consts$PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload)
	  {
	    if (purchaseState == Consts$PurchaseState.PURCHASED)
	    {
	      // Passing false makes completePurchase also notify the shop and show the thank-you
	      // dialog, which a restore skips.
	      purchase.completePurchase(productId, false);
	    }else{
	    	
	    	if(purchaseState == Consts$PurchaseState.CANCELED || purchaseState == Consts$PurchaseState.REFUNDED){
	    		for (int i = 0; i < purchase.productCount; i++)
	    		{
	    			if (productId.equals(purchase.purchaseDataMap.get(purchase.productIds[i]).sku)){
	    			}
	    	    }
	    	}
	    }
	  }
}
