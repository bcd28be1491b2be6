// Stand-in for Google Play's purchase screen, which the buy intent of the billing stand-in
// (IInAppBillingService) opens. It takes no payment: it answers at once, RESULT_OK with
// RESPONSE_CODE BILLING_UNAVAILABLE (3) and no purchase data, so nothing is ever bought.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", IInAppBillingService.BILLING_UNAVAILABLE));
        finish();
    }
}
