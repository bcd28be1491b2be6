/*
 * Applies the user's answer to the notification prompt by writing localized text into the
 * GameScene reached through parent.owner. A positive answer sets availability to true and shows a
 * title and body. A negative answer shows only the body and leaves availability unchanged. Both
 * answers then set dayChanged and eventCheckNeeded on the scene.
 */
package jp.evtanix;

import jp.obdeTia.BoardState;
import jp.obdeTia.ButtonTask;
import jp.obdeTia.GameConfig;

/** お知らせ確認ダイアログ。「する」でお知らせ機能をONにし、どちらでも後から切り替えられる旨を表示する。 */
class NotifyOnDialog extends ButtonTask {
    final EventNotifyDialog parent;

    NotifyOnDialog(EventNotifyDialog parent, String title, String message, String posLabel, String negLabel, String cancelLabel) {
        super(title, message, posLabel, negLabel, cancelLabel);
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        // The flags are checked in the same order as in EventNotifyDialog: Japanese first, then
        // Korean, otherwise English.
        if (GameConfig.isJapanese) {
            parent.owner.promptText = BoardState.concat(new Object[]{"＊お知らせ機能がＯＮになりました＊"});
            parent.owner.bodyText = BoardState.concat(new Object[]{"お知らせ機能は\nタイトルの＜メニューボタン＞で\nいつでもＯＮ/ＯＦＦできます"});
        } else if (GameConfig.isKorean) {
            parent.owner.promptText = BoardState.concat(new Object[]{"＊알림 기능이 ON 되었습니다＊"});
            parent.owner.bodyText = BoardState.concat(new Object[]{"알림 기능은 타이틀 <메뉴 버튼>에서\n언제든지 ON/OFF 가능합니다"});
        } else {
            parent.owner.promptText = BoardState.concat(new Object[]{"＊Notification is ON now.＊"});
            parent.owner.bodyText = BoardState.concat(new Object[]{"Notification can be turned ON/OFF\nfrom ＜Menu Button＞"});
        }
        // availability is set before the confirmation dialog is shown.
        parent.owner.availability.set(true);
        parent.owner.dialogHost.showDialog(parent.owner.promptText, parent.owner.bodyText);
        parent.owner.dayChanged = true;
        parent.owner.eventCheckNeeded = true;
    }

    @Override
    public void onNegative() {
        // Only bodyText is replaced here; promptText keeps the prompt title set earlier, but the
        // dialog is shown with a null title.
        if (GameConfig.isJapanese) {
            parent.owner.bodyText = BoardState.concat(new Object[]{"お知らせ機能は\nタイトルの＜メニューボタン＞で\nいつでもＯＮ/ＯＦＦできます"});
        } else if (GameConfig.isKorean) {
            parent.owner.bodyText = BoardState.concat(new Object[]{"알림 기능은 타이틀 <메뉴 버튼>에서\n언제든지 ON/OFF 가능합니다"});
        } else {
            parent.owner.bodyText = BoardState.concat(new Object[]{"Notification can be turned ON/OFF\nfrom ＜Menu Button＞"});
        }
        parent.owner.dialogHost.showDialog(null, parent.owner.bodyText);
        // These flags are set the same way as in onPositive, so either answer leaves the scene in
        // the same follow-up state.
        parent.owner.dayChanged = true;
        parent.owner.eventCheckNeeded = true;
    }
}
