/*
 * HTTP response handler for a download made on behalf of a VideoAdView. On failure it notifies the
 * view's fail listener if one is set; on success it reads the whole body into memory and hands the
 * status, headers and bytes to a SuccessTask run through TaskExecutor.
 */
package jp.co.a.a.b.cache;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

import jp.co.quaroro.http.ResponseHandler;
import jp.co.sdk.ads.common.io.StreamUtils;
import jp.co.sdk.ads.common.task.TaskExecutor;

/**
 * ダウンロード時の処理を定義します。
 * 
 */
class VideoDownloadListener extends ResponseHandler {
	final VideoAdView owner;

	/**
	 * コンストラクタ
	 * 
	 * @param owner
	 *            連携先VideoAdView
	 */
	VideoDownloadListener(VideoAdView owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(String statusCode) {
		super.onFailure(statusCode);
		if (owner.failListener != null) {
			owner.failListener.onFail();
		}
	}

	@Override
	public void onSuccess(String statusCode, BufferedInputStream in,
			Map<String, List<String>> headers) {
		super.onSuccess(statusCode, in, headers);

		// The body is read completely before the task is queued, so the task gets bytes rather
		// than the open stream.
		byte[] vast = StreamUtils.readBytes(in);

		TaskExecutor.execute(new SuccessTask(this, statusCode, headers, vast));

	}
}
