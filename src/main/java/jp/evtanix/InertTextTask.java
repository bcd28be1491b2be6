/*
 * Holds a text with a GameScene reference; overrides nothing from StringTask.
 */
package jp.evtanix;

import jp.obdeTia.StringTask;

class InertTextTask extends StringTask {
    final GameScene host;

	InertTextTask(GameScene host, String text) {
		super(text);
        this.host = host;
	}
}
