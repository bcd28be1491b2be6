/*
 * Positive button turns notification availability on, then fills the scene's promptText and
 * bodyText in Japanese, Korean or English, testing the GameConfig flags in that order, and shows
 * both with the two-string showDialog. The texts are stored on the scene rather than in locals, so
 * they remain in those fields afterwards, and bodyText is shared with NotifyConfirmTask, which
 * overwrites it too.
 */
package jp.evtanix;

import jp.obdeTia.BoardState;
import jp.obdeTia.ButtonTask;
import jp.obdeTia.GameConfig;

class NotifyOnTask extends ButtonTask {
    final GameScene screen;

    NotifyOnTask(GameScene scene, String title, String message, String posLabel, String negLabel, String neutLabel) {
        super(title, message, posLabel, negLabel, neutLabel);
        screen = scene;
    }
    @Override
    public void onPositive() {
        screen.availability.set(true);
        if (GameConfig.isJapanese) {
            screen.promptText = BoardState.concat(
            	"\uff0a\u304a\u77e5\u3089\u305b\u6a5f\u80fd\u304c\uff2f\uff2e\u306b\u306a\u308a\u307e\u3057\u305f\uff0a");
            screen.bodyText = BoardState.concat(
            	"\u304a\u77e5\u3089\u305b\u6a5f\u80fd\u306f\n\u30bf\u30a4\u30c8\u30eb\u306e\uff1c\u30e1\u30cb\u30e5\u30fc\u30dc\u30bf\u30f3\uff1e\u3067\n\u3044\u3064\u3067\u3082\uff2f\uff2e/\uff2f\uff26\uff26\u3067\u304d\u307e\u3059");
        }
        else if (GameConfig.isKorean) {
            screen.promptText = BoardState.concat(
            	"\uff0a\uc54c\ub9bc \uae30\ub2a5\uc774 ON \ub418\uc5c8\uc2b5\ub2c8\ub2e4\uff0a");
            screen.bodyText = BoardState.concat(
            	"\uc54c\ub9bc \uae30\ub2a5\uc740 \ud0c0\uc774\ud2c0 <\uba54\ub274 \ubc84\ud2bc>\uc5d0\uc11c\n\uc5b8\uc81c\ub4e0\uc9c0 ON/OFF \uac00\ub2a5\ud569\ub2c8\ub2e4");
        }
        else {
            screen.promptText = BoardState.concat(
            	"\uff0aNotification is ON now.\uff0a");
            screen.bodyText = BoardState.concat(
            	"Notification can be turned ON/OFF\nfrom \uff1cMenu Button\uff1e");
        }
        // Reads the fields just set, so the dialog shows whichever language branch ran.
        screen.dialogHost.showDialog(screen.promptText, screen.bodyText);
    }
}
