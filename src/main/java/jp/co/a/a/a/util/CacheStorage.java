package jp.co.a.a.a.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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
}
