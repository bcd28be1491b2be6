/*
 * Button handler whose positive action writes a localized notification prompt into the owning
 * GameScene's shared text fields and then shows a NotifyOnDialog built from those fields. The
 * language follows the GameConfig flags. The follow-up dialog keeps a reference to this object and
 * reaches the same scene through its owner field to apply the user's answer.
 */
package jp.evtanix;

import jp.obdeTia.BoardState;
import jp.obdeTia.ButtonTask;
import jp.obdeTia.GameConfig;

/** 肯定ボタンで、イベント開催のお知らせ確認ダイアログを開く。 */
class EventNotifyDialog extends ButtonTask {
    /**
     * NotifyOnDialog reads this field as parent.owner to update the scene.
     */
    final GameScene owner;

    EventNotifyDialog(GameScene scene, String title, String message, String posLabel, String negLabel, String cancelLabel) {
        super(title, message, posLabel, negLabel, cancelLabel);
        this.owner = scene;
    }

    @Override
    public void onPositive() {
        // Japanese is checked before Korean, so it wins if both flags are set; if neither flag is
        // set, the text is English.
        if (GameConfig.isJapanese) {
            owner.promptText = BoardState.concat(new Object[]{"☆お知らせ機能☆"});
            owner.bodyText = BoardState.concat(new Object[]{"【イベントタイム】開催を\nお知らせしますか？(”(エ)”)\n\n＊あとからＯＦＦにもできます"});
            owner.confirmLabel = BoardState.concat(new Object[]{"お知らせする"});
            owner.cancelLabel = BoardState.concat(new Object[]{"とじる"});
        } else if (GameConfig.isKorean) {
            owner.promptText = BoardState.concat(new Object[]{"☆알림 기능☆"});
            owner.bodyText = BoardState.concat(new Object[]{"【EVENT TIME】개최를 알고 있습니까?(”(エ)”)\n\n＊다음부터 OFF 도 가능합니다 "});
            owner.confirmLabel = BoardState.concat(new Object[]{"알린다"});
            owner.cancelLabel = BoardState.concat(new Object[]{"닫기"});
        } else {
            owner.promptText = BoardState.concat(new Object[]{"☆Notification☆"});
            owner.bodyText = BoardState.concat(new Object[]{"NOTIFY【EVENT TIME】?(”(エ)”)\n\n＊You can turn it off later."});
            owner.confirmLabel = BoardState.concat(new Object[]{"NOTIFY"});
            owner.cancelLabel = BoardState.concat(new Object[]{"CLOSE"});
        }
        // The scene fields are filled before this call because the new dialog takes their values.
        // The sixth argument is null, so no cancel label is passed.
        owner.dialogHost.showDialog(new NotifyOnDialog(this, owner.promptText, owner.bodyText, owner.confirmLabel, owner.cancelLabel, null));
    }
}
