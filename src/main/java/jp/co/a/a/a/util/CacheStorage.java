package jp.co.a.a.a.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files kept by the library.
 */
public class CacheStorage {

	/**
	 * The whole content of a file.
	 */
	public static byte[] readFile(final File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * The file name a URL is kept under: the MD5 of the key in hex.
	 */
	public static String hashKey(final String key) {
		return md5(key.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The MD5 of a file's content in hex; null when it cannot be read.
	 */
	public static String hashFile(final File file) {
		try {
			return md5(readFile(file));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The file name in the folder dir of the app's cache directory; the folder is created.
	 */
	public static File getFile(final String dir, final String name,
			final Context context) {
		File folder = new File(context.getCacheDir(), dir);
		folder.mkdirs();
		return new File(folder, name);
	}

	public static boolean exists(final String dir, final String name,
			final Context context) {
		return getFile(dir, name, context).isFile();
	}

	private static String md5(final byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
