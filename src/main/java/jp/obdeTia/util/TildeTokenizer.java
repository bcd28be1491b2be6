package jp.obdeTia.util;

/**
 * Splits a server answer such as "key~value~key~value" one token at a time.
 */
public class TildeTokenizer {
	private final String text;
	private int position = 0;

	public TildeTokenizer(String text) {
		this.text = text;
	}

	/**
	 * The text up to the next delimiter (or to the end); null once the text is used up.
	 */
	public String nextToken(String delim) {
		if (text == null || position >= text.length()) {
			return null;
		}
		int end = text.indexOf(delim, position);
		if (end < 0) {
			end = text.length();
		}
		String token = text.substring(position, end);
		position = end + delim.length();
		return token;
	}
}
