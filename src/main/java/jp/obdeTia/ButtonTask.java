package jp.obdeTia;

/**
 * A dialog for DialogManager.showDialog: title, message and up to three buttons in the order
 * positive, negative, neutral (a null label means no button). Each button calls its handler,
 * which does nothing unless a subclass overrides it.
 */
public class ButtonTask {
	final String title;
	final String message;
	final String positiveLabel;
	final String negativeLabel;
	final String neutralLabel;

	public ButtonTask(String title, String message, String positiveLabel, String negativeLabel, String neutralLabel) {
		this.title = title;
		this.message = message;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
		this.neutralLabel = neutralLabel;
	}

	public void onPositive() {
	}

	public void onNegative() {
	}

	public void onNeutral() {
	}
}
