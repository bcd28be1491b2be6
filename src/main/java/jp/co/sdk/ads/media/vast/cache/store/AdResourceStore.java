package jp.co.sdk.ads.media.vast.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.a.a.a.util.CacheStorage;
import jp.co.sdk.ads.common.log.Logger;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * Writes downloaded ad resources into the "vcache" folder, each under its hashed URL.
 */
public class AdResourceStore {

	/**
	 * Writes the ad's video as it arrives; a failed write leaves no file.
	 */
	public static void store(VideoAdData data, InputStream in, Context context) {
		File file = CacheStorage.getFile("vcache", CacheStorage.hashKey(data.url), context);
		byte[] buffer = new byte[8192];
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.log("video not stored: " + e);
			file.delete();
		}
	}

	/**
	 * Writes downloaded bytes and returns the file's path; null when there is nothing to write or
	 * writing fails.
	 */
	public static String store(String url, byte[] body, Context context) {
		if (body == null) {
			return null;
		}
		File file = CacheStorage.getFile("vcache", CacheStorage.hashKey(url), context);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(body);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.log("resource not stored: " + e);
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}
}
