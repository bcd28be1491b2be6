/*
 * Disk cache for video files and ad images in the "vcache" directory, with file names made by
 * CacheStorage.hashKey from each URL. Video downloads go through downloadIfMissing:
 * resolveCachedPath fills data.cachedPath when the file exists and no download is pending for that
 * URL. Otherwise startDownload records the URL in pendingUrls and sends a request whose
 * CacheWriteListener stores the body and clears the pending entry. cacheAssets handles the icon,
 * close-button and action-label images. Cached images are loaded from disk at once, and missing
 * ones are fetched asynchronously and written into the ad data by their callbacks.
 */
package jp.co.a.a.b.cache.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.a.a.a.callback.PairCallback;
import jp.co.quaroro.http.HttpRequest;
import jp.co.sdk.ads.common.io.ImageUtils;
import jp.co.sdk.ads.common.task.TaskExecutor;
import jp.co.sdk.ads.common.text.FormatUtils;
import jp.co.a.a.a.util.CacheStorage;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

public class VideoCache {

	/**
	 * Shared static list of video URLs with a download in flight. startDownload adds to it after
	 * checking it first, and CacheWriteListener removes entries on success or failure.
	 */
	static List<String> pendingUrls = new ArrayList<String>();

	public static void prefetchAll(Context context) {
		TaskExecutor.submit(new PreloadTask(context));
	}

	private static void fetchDrawable(final String url, Context context,
			PairCallback<String, Drawable> cb) {
		// The timeout is given in seconds: HttpRequest turns 5 into 5000 ms.
		HttpRequest.sendRequest("GET", url, null, 5.0F,
				new ImageDownloadListener(url, context, cb));
	}

	public static boolean isCached(final String url, Context context) {

		// Existence check only; videos and images share the same directory and naming scheme.
		return CacheStorage.exists("vcache", CacheStorage.hashKey(url), context);
	}

	private static boolean isPending(VideoAdData data) {
		return pendingUrls.contains(data.url);
	}

	public static boolean resolveCachedPath(VideoAdData data, Context context) {
		boolean result = false;

		// While a download is pending, the file is treated as absent even if a file with that name
		// exists.
		if (!isPending(data)) {

			final String fileName = CacheStorage.hashKey(data.url);

			if (CacheStorage.exists("vcache", fileName, context)) {
				data.cachedPath = CacheStorage.getFile("vcache", fileName,
						context).getAbsolutePath();
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns null when the directory cannot be listed, for example when it does not exist.
	 * Otherwise it returns the files with the given extension whose hash passes
	 * FormatUtils.isValidFormat on its first two characters.
	 */
	private static ArrayList<File> listCachedFiles(String dirPath,
			String extension) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();

		if (files != null) {

			ArrayList<File> result = new ArrayList<File>();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()
						&& files[i].getName().endsWith("." + extension)) {

					File f = files[i];

					String fileHead = FormatUtils.firstChars(
							CacheStorage.hashFile(f), 2);

					if (FormatUtils.isValidFormat(fileHead)) {
						result.add(f);
					}
				}
			}
			return result;
		}
		return null;
	}

	static void deleteFiles(ArrayList<File> files) {
		// A null list, as listCachedFiles returns for a directory it cannot list, is ignored, and
		// each delete result is left unchecked.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public static void downloadIfMissing(VideoAdData data, Context context) {
		// A true result means cachedPath is already set, so no download is sent.
		if (!resolveCachedPath(data, context)) {
			startDownload(data, context);
		}

	}

	public static void cacheAssets(VideoAdData vdata, Context context) {
		// Each image is handled independently; an empty or null URL skips just that image.
		if (!TextUtils.isEmpty(vdata.iconUrl)) {
			cacheIcon(vdata, context);
		}

		if (!TextUtils.isEmpty(vdata.closeButtonUrl)) {
			cacheBanner(vdata, context);
		}

		if (!TextUtils.isEmpty(vdata.actionLabelUrl)) {
			cacheEndCard(vdata, context);
		}
	}

	private static void startDownload(VideoAdData data, Context context) {

		// A second call for the same URL while the first download is running sends no new request.
		if (!isPending(data)) {

			pendingUrls.add(data.url);

			// The timeout is 5 seconds; HttpRequest turns it into 5000 ms.
			HttpRequest.sendOnMainThread("GET", data.url, null, 5.0F,
					new CacheWriteListener(data, context));
		}

	}

	private static void cacheIcon(final VideoAdData vdata, Context context) {
		// Only the icon branch also records the file path; the close-button and action-label
		// branches keep just the drawable.
		if (isCached(vdata.iconUrl, context)) {
			File cached = CacheStorage.getFile("vcache", CacheStorage.hashKey(vdata.iconUrl), context);
			vdata.iconPath = cached.getAbsolutePath();
			vdata.iconDrawable = ImageUtils.loadDrawable(cached
					.getAbsolutePath());
		} else {
			// Asynchronous: iconDrawable stays unset until the download succeeds, and stays unset
			// if the download fails.
			fetchDrawable(vdata.iconUrl, context, new ThumbnailCallback(vdata));
		}

	}

	private static void cacheBanner(VideoAdData vdata, Context context) {

		if (isCached(vdata.closeButtonUrl, context)) {
			File cached = CacheStorage.getFile("vcache", CacheStorage.hashKey(vdata.closeButtonUrl), context);
			vdata.closeButtonDrawable = ImageUtils.loadDrawable(cached
					.getAbsolutePath());

		} else {
			// Cached or not, the result ends up in closeButtonDrawable, either now from disk or
			// later through BannerCallback.
			fetchDrawable(vdata.closeButtonUrl, context, new BannerCallback(
					vdata));
		}

	}

	private static void cacheEndCard(VideoAdData vdata, Context context) {

		if (isCached(vdata.actionLabelUrl, context)) {
			File cached = CacheStorage.getFile("vcache", CacheStorage.hashKey(vdata.actionLabelUrl), context);
			vdata.actionLabelDrawable = ImageUtils.loadDrawable(cached
					.getAbsolutePath());
		} else {
			// The downloaded drawable arrives later through EndCardCallback, so showActionLabel
			// may run before it is set.
			fetchDrawable(vdata.actionLabelUrl, context, new EndCardCallback(
					vdata));
		}

	}

}
