package jp.co.a.a.a.util;

import java.util.regex.Pattern;

/**
 * Tells a listener key that is a web address from one that is an ad id.
 */
public class UrlMatcher {

	private static final Pattern WEB_URL = Pattern.compile("https?://[^\\s/?#]+\\S*");

	/**
	 * True when the key is an http or https URL; a listener kept under such a key hears every
	 * ad's events.
	 */
	public static boolean matches(final String key) {
		return key != null && WEB_URL.matcher(key).matches();
	}
}
