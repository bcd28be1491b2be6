/*
 * Backs restorePurchases: queries verified purchases, hides the progress indicator, completes each
 * returned product with the restore flag true, then shows a completion dialog and refreshes the
 * shop. When nothing is returned, including a null result because service is null, it shows a
 * no-items dialog and leaves the shop as is.
 */
package play_billing3;

import java.util.ArrayList;

import jp.obdeTia.GameConfig;

class RestoreTask implements Runnable{

	final BillingManager manager;
	
	
	RestoreTask( BillingManager manager ){
		this.manager = manager;
		
	}
	
	@Override
	public void run() {
		
		ArrayList<PurchaseInfo> infoList = this.manager.queryPurchases();
		
		this.manager.host.dialogManager.hideProgress();
		boolean havePurchased = false;
		for(int i=0; infoList!=null&&i<infoList.size(); i++){
      	  
      	  PurchaseInfo info = (PurchaseInfo)infoList.get(i);
      	  
      	if( info!=null ){
      			havePurchased = true;
      			
      			String productId = info.productId;
      			this.manager.host.purchase.completePurchase(productId , true);
      			
      		}
      	
      }
      
      if( havePurchased){
    	  
    	  if( GameConfig.isJapanese ){
    		  this.manager.host.dialogManager.showDialog("お待たせしました", "購入情報の復元が完了しました");
          }else if( GameConfig.isKorean ){
        	  this.manager.host.dialogManager.showDialog("오래 기다리셨습니다!", "구입 정보 복원이 완료되었습니다");
          }else{
        	  this.manager.host.dialogManager.showDialog("Thank you!", "Restore has been completed");
          }
    	  
    	  this.manager.host.shop.update(null, -1);
    	  
      }else{
    	  
    	  // This dialog has only Japanese and English text, so Korean users see the English one.
    	  if( GameConfig.isJapanese ){
    		  this.manager.host.dialogManager.showDialog("リストアが完了しました", "購入されているアイテムはありません");
          }else{
    		  this.manager.host.dialogManager.showDialog("restore done", "no purchase item");
          }
    	 
      }
      this.manager.host.dialogManager.hideProgress();
		
	}	
}
