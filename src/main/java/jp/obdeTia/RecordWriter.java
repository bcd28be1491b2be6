package jp.obdeTia;

import java.util.Arrays;

/**
 * A record being written through DialogManager.writeInt; closeWriter stores it under its key.
 */
public class RecordWriter {
	/** null once the record is stored. */
	String key;
	int[] values = new int[16];
	int count;

	RecordWriter(String key) {
		this.key = key;
	}

	void add(int value) {
		if (count == values.length) {
			values = Arrays.copyOf(values, count * 2);
		}
		values[count++] = value;
	}
}
