// Stand-in for the Tapjoy SDK's connect listener (outside code).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
