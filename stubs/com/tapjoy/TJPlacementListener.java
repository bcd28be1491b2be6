// Stand-in for the Tapjoy SDK's placement listener (outside code).
package com.tapjoy;

public interface TJPlacementListener {
    void onContentDismiss(TJPlacement placement);
}
