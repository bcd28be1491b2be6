package jp.co.sdk.ads.common.text;

import java.util.Locale;

public class FormatUtils {

	/**
	 * Milliseconds in the VAST time format HH:MM:SS.mmm, the value of the ${duration} macro.
	 */
	public static String formatDuration(int millis) {
		int ms = Math.max(millis, 0);
		return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000,
				ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}

	/**
	 * A VAST time HH:MM:SS or HH:MM:SS.mmm in milliseconds; 0 for an empty or unreadable value.
	 */
	public static double parseDuration(String time) {
		String[] parts = (time == null) ? new String[0] : time.trim().split(":");
		if (parts.length != 3) {
			return 0.0;
		}
		try {
			return (Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
					+ Double.parseDouble(parts[2])) * 1000.0;
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/**
	 * The first count characters of text (all of it when shorter); null stays null.
	 */
	public static String firstChars(String text, int count) {
		if (text == null || text.length() <= count) {
			return text;
		}
		return text.substring(0, count);
	}

	/**
	 * True for a non-empty run of hexadecimal digits, the form of the cache's hashes.
	 */
	public static boolean isValidFormat(String text) {
		return text != null && text.matches("[0-9a-fA-F]+");
	}
}
