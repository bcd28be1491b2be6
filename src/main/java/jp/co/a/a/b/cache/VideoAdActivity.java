package jp.co.a.a.b.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.co.a.a.b.cache.video.EventNotifier;

/**
 * 動画広告を全画面で再生するActivityです。It shows the app's VideoAdView, which plays the ad
 * VideoAdLauncher.launchVideoAd gave it, and opens the landing page the ad posts.
 * 
 */
public class VideoAdActivity extends Activity implements VideoAdDelegate {

	private VideoAdView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = VideoAdView.from(this);
		if (view.videoAd != null) {
			EventNotifier.registerDelegate(view.videoAd.id, this);
		}
	}

	@Override
	protected void onDestroy() {
		EventNotifier.clearDelegates();
		if (view.activity == this) {
			view.detach();
		}
		super.onDestroy();
	}

	@Override
	public void onNotifyEvent(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
