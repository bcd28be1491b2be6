package jp.co.a.a.b.cache;

import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

/**
 * 動画広告の情報です。
 * 
 */
public class VideoAdInfo {

	/** The ad id that listeners and delegates are registered under. */
	public final String id;
	/** Where the ad's VAST document is fetched from. */
	public final String vastUrl;
	/** The ad read from the VAST document, once fetched. */
	public VideoAdData data;

	public VideoAdInfo(String id, String vastUrl) {
		this.id = id;
		this.vastUrl = vastUrl;
	}
}
