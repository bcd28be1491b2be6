package jp.obdeTia;

/**
 * A stored record opened by DialogManager.openReader: its ints, handed out one by one by
 * readNumber.
 */
public class Record {
	/** The stored checksum is missing or does not match the stored values. */
	public boolean corrupted;
	int[] values;
	int position;

	Record(int[] values, boolean corrupted) {
		this.values = values;
		this.corrupted = corrupted;
	}
}
