/*
 * Runs queryPurchases and reports each verified purchase to host.shop.onPurchaseChecked with its
 * list index; when none are reported, including when the query returned null, it reports an empty
 * id with index -1 instead.
 */
package play_billing3;

import java.util.ArrayList;

class QueryPurchasesTask implements Runnable{

	final BillingManager manager;
	
	QueryPurchasesTask( final BillingManager manager ){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		
		
		ArrayList<PurchaseInfo> infoList = this.manager.queryPurchases();
		boolean havePurchased = true;
		System.out.println("checkKakin??? "+infoList);
		for(int i=0; infoList!=null&&i<infoList.size(); i++){
      	  
      	  PurchaseInfo info = (PurchaseInfo)infoList.get(i);
      	  System.out.println("data "+i+" "+ info);
      	  if( info!=null ){
      			havePurchased = false;
      			this.manager.host.shop.onPurchaseChecked(info.productId, i);
      			
      		}
      	
      }
      //購入済みのものが無かった時
      if( havePurchased){
    	  this.manager.host.shop.onPurchaseChecked("", -1);
      }
	
	}
}
