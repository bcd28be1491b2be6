/*
 * Parses one purchase JSON string into fields, keeping the raw JSON and its signature alongside.
 * Missing keys become empty strings or 0 through optString, optLong and optInt, so only malformed
 * JSON throws.
 */
package play_billing3;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseInfo {  
	  String purchaseData; 
	  String signature; 
	  String orderId; 
	  String packageName; 
	  String productId; 
	  long purchaseTime; 
	  int purchaseState; 
	  String developerPayload; 
	  String token; 

	  public PurchaseInfo(String jsonPurchaseInfo, String signatureInfo) throws JSONException  {
		  this.purchaseData = jsonPurchaseInfo;
	  
	    JSONObject o = new JSONObject(purchaseData); 
	    this.orderId = o.optString("orderId"); 
	    this.packageName = o.optString("packageName"); 
	    this.productId = o.optString("productId"); 
	    this.purchaseTime = o.optLong("purchaseTime");
	    this.purchaseState = o.optInt("purchaseState"); 
	    this.developerPayload = o.optString("developerPayload"); 
	    // Uses purchaseToken when no token key is present.
	    this.token = o.optString("token", o.optString("purchaseToken"));
	    
	    this.signature = signatureInfo; 
	  } 
	  public String toString() { 
	    return "PurchaseInfo:" + purchaseData; 
	  } 
	}
