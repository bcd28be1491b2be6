package jp.obdeTia;

import android.util.Log;

import java.util.Arrays;

/**
 * The game's debug log: writes its arguments while DebugFlags.enabled is set.
 */
public class DebugLog {
	public static void log(Object... values) {
		if (DebugFlags.enabled) {
			Log.d("game", Arrays.deepToString(values));
		}
	}
}
