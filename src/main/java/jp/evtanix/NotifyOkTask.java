/*
 * Positive handler of the notification confirm dialog: sets the host's availability to true and
 * rewrites the given StringTask's text as a space, the notification title and a fixed suffix.
 */
package jp.evtanix;

import jp.obdeTia.BoardState;
import jp.obdeTia.ButtonTask;
import jp.obdeTia.StringTask;

class NotifyOkTask extends ButtonTask {
	final NotifyConfirmTask parentTask;
	private final StringTask notifyTask;
	
	NotifyOkTask(NotifyConfirmTask task,
			String title,
			String message,
			String positive,
			String negative,
			String neutral,
			StringTask notifyTask)
	{
		super(title, message, positive, negative, neutral);
		this.parentTask = task;
		this.notifyTask = notifyTask;
	}
	@Override
	public void onPositive() {
		parentTask.host.availability.set(true);
		notifyTask.text = BoardState.concat(
			" ",
			parentTask.host.notificationTitle,
			"\uff1a\u3010\uff2f\uff2e\u3011");
	}
}
