// Stand-in for the i-mobile ad SDK's listener (outside code).
package jp.co.imobile.sdkads.android;

public interface ImobileSdkAdListener {
    void onAdCloseCompleted();
}
