/*
 * Runnable that builds and shows a network error alert on the scene's activity, in Japanese when
 * GameConfig.isJapanese and English otherwise. Its only button is OK, handled by
 * NetworkErrorOkListener, and setCancelable(false) keeps back or outside taps from bypassing that
 * handler.
 */
package jp.evtanix;

import android.app.AlertDialog;

import jp.obdeTia.GameConfig;

class NetworkErrorDialog implements Runnable {

    final GameScene screen;

    NetworkErrorDialog(GameScene scene) {
        screen = scene;
    }

    @Override
    public void run() {
        String title;
        String message;
        if (GameConfig.isJapanese) {
            title = "\u901a\u4fe1\u30a8\u30e9\u30fc";
            message = "\u5546\u54c1\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f";
        }
        else {
            title = "Network Error";
            message = "Failed to load the goods.";
        }
        new AlertDialog.Builder(screen.config.activity)
           .setTitle(title)
           .setMessage(message)
           .setCancelable(false)
           .setPositiveButton(
        	   "OK",
        	   new NetworkErrorOkListener(this))
           .create()
           .show();
    }
}
