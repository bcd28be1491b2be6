package jp.obdeTia;

/**
 * A row of DialogManager's menu list: shows text; choosing the row runs run(), which does nothing
 * unless a subclass overrides it.
 */
public class StringTask {
	public String text;

	public StringTask(String text) {
		this.text = text;
	}

	public void run() {
	}
}
