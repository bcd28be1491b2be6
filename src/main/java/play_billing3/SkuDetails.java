/*
 * Parses one DETAILS_LIST JSON entry from getSkuDetails; queryItemDetails uses only productId and
 * price. Absent keys become empty strings, and only malformed JSON throws JSONException.
 */
package play_billing3;

import org.json.JSONException;
import org.json.JSONObject;

class SkuDetails {  
	String rawJson; 
	String productId; 
	String type; 
	String price; 
	String title; 
	String description; 

	public SkuDetails(String jsonSkuDetails) throws JSONException {   
		this.rawJson = jsonSkuDetails;  

		JSONObject o = new JSONObject(this.rawJson); 
		this.productId = o.optString("productId"); 
		this.type = o.optString("type"); 
		this.price = o.optString("price"); 
		this.title = o.optString("title"); 
		this.description = o.optString("description"); 
	} 
	public String toString() { 
		return "SkuDetails:" + rawJson; 
	}
}
