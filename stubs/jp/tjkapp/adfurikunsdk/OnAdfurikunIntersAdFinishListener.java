// Stand-in for the Adfurikun ad SDK's interstitial listener (outside code): close is the close
// box, custom close the extra button of the setting.
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunIntersAdFinishListener {
    void onAdfurikunIntersAdClose(int index);

    void onAdfurikunIntersAdCustomClose(int index);
}
