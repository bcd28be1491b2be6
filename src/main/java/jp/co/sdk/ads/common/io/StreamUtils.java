/*
 * Drains an InputStream into one byte array through an 8192-byte buffer, logging and returning
 * null if a read fails.
 */
package jp.co.sdk.ads.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.sdk.ads.common.log.Logger;

public class StreamUtils {

	/**
	 * Reads the stream to its end; null when reading fails.
	 */
	public static byte[] readBytes(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Logger.log("read failed: " + e);
			// Bytes read before the failure are dropped rather than returned in part.
			return null;
		}
		return out.toByteArray();
	}
}
