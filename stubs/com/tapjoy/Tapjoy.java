// Stand-in for the Tapjoy SDK (outside code): connecting succeeds at once; the currency balance is
// 0 "points" once connected, a failure before.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = true;
        listener.onConnectSuccess();
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (connected) {
            listener.onGetCurrencyBalanceResponse("points", 0);
        } else {
            listener.onGetCurrencyBalanceResponseFailure("not connected");
        }
    }
}
