// Stand-in for the billing sample's signature check (outside code). No key is made here, so no
// purchase is ever verified: it always answers false.
package play_billing.purchase.util;

import android.util.Log;

public class Security {
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        Log.w("billing", "purchase signature not verified");
        return false;
    }
}
