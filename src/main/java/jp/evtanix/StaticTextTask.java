/*
 * StringTask holding a text and a GameScene, with no extra logic.
 */
package jp.evtanix;

import jp.obdeTia.StringTask;

class StaticTextTask extends StringTask {
    final GameScene host;

	StaticTextTask(GameScene host, String text) {
		super(text);
        this.host = host;
	}
}
