/*
 * Switches the notification setting from a text task. When availability is not registered, it
 * fills the scene's bodyText and button labels in the active language and opens a confirm dialog,
 * confirm label first so it becomes the positive button. That dialog's NotifyOkTask turns
 * availability on and rewrites this task's text. When registered, it calls availability.set(false)
 * at once and rewrites the text itself.
 */
package jp.evtanix;

import jp.obdeTia.BoardState;
import jp.obdeTia.GameConfig;
import jp.obdeTia.StringTask;

class NotifyConfirmTask extends StringTask {
	final GameScene host;

	NotifyConfirmTask(GameScene host, String text) {
		super(text);
		this.host = host;
	}
	@Override
	public void run() {
		if (!host.availability.isRegistered()) {
			if (GameConfig.isJapanese) {
				host.bodyText = BoardState.concat(
					"\u3053\u306e\u30b2\u30fc\u30e0\u306e\u304a\u5f97\u306a\u60c5\u5831\u3092\u304a\u77e5\u3089\u305b\u3057\u307e\u3059\n\n\uff0a\u753b\u9762\u4e0a\u90e8\u306e\u30b9\u30c6\u30fc\u30bf\u30b9\u30d0\u30fc\u306b\u306e\u307f\n\u901a\u77e5\u3055\u308c\u307e\u3059\u306e\u3067\n\u5b89\u5fc3\u3057\u3066\u304a\u4f7f\u3044\u3044\u305f\u3060\u3051\u307e\u3059");
				host.confirmLabel = BoardState.concat(
					"\u304a\u77e5\u3089\u305b\u3059\u308b");
				host.cancelLabel = BoardState.concat(
					"\u30ad\u30e3\u30f3\u30bb\u30eb");
			}
			else if (GameConfig.isKorean) {
				host.bodyText = BoardState.concat(
					"\uac8c\uc784\uc758 \ud301 \uc815\ubcf4\ub97c \uc54c\ub824\ub4dc\ub9bd\ub2c8\ub2e4\n\n\uff0a\ud654\uba74 \uc0c1\ubd80 \uc2a4\ud14c\uc774\ud130\uc2a4 \ubc14\uc5d0\ub9cc \ud1b5\uc9c0\ub418\ubbc0\ub85c\n\uc548\uc2ec\ud558\uace0 \uc0ac\uc6a9\ud574 \uc8fc\uc138\uc694");
				host.confirmLabel = BoardState.concat(
					"\uc54c\ub9b0\ub2e4");
				host.cancelLabel = BoardState.concat(
					"\ucde8\uc18c");
			}
			else {
				host.bodyText = BoardState.concat(
					"Notify this game information.\n\n\uff0aThe notification only appears\non the status bar\non top of the screen.");
				host.confirmLabel = BoardState.concat(
					"NOTIFY");
				host.cancelLabel = BoardState.concat(
					"CANCEL");
			}
			// Passes this task twice: as parent, through which the handler reaches host, and as
			// the StringTask whose text it rewrites; the neutral label is null.
			host.dialogHost.showDialog(new NotifyOkTask(
				this,
				host.notificationTitle,
				host.bodyText,
				host.confirmLabel,
				host.cancelLabel,
				null,
				this));
		}
		else {
			host.availability.set(false);
			// Same space and title prefix NotifyOkTask writes, with a different suffix.
			text = BoardState.concat(
				" ", host.notificationTitle, "\uff1a\u3010\uff2f\uff26\uff26\u3011");
		}
	}
}
