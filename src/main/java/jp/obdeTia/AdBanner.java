package jp.obdeTia;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import net.nend.android.NendAdView;

// One banner slot: a FrameLayout over the game holding the view of the network picked by
// AdController's weights for its size (320x50 or 300x250 in game units, times host.screen.scale).
// Every view change runs on the UI thread.
class AdBanner {
	final GameConfig host;
	final AdController ads;
	final int no;
	int sizeType;
	float x, y;
	boolean centered;
	boolean hidden;
	String network;
	View adView;
	FrameLayout frame;

	AdBanner(GameConfig host, int x, int y, boolean hidden, int sizeType, boolean centered, int no) {
		this.host = host;
		this.ads = host.adController;
		this.x = x;
		this.y = y;
		this.hidden = hidden;
		this.sizeType = sizeType;
		this.centered = centered;
		this.no = no;
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				applyHidden();
			}
		});
	}

	// Runs on the UI thread: the banner's frame, added over the game when first needed.
	private FrameLayout frame() {
		if (frame == null) {
			frame = new FrameLayout(host.activity);
			host.activity.addContentView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			place();
		}
		return frame;
	}

	// Picks the network again and shows its view.
	void refresh() {
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				release();
				network = ads.adsDeleted ? null : ads.pickAd(sizeType == 250 ? AdController.banner250AdNames : AdController.adNetworkNames, new ArrayList<String>());
				DebugLog.log("banner", no, network);
				show(network == null ? null : createView(network), sizeType == 250 ? 300 : 320, sizeType == 250 ? 250 : 50);
			}
		});
	}

	private View createView(String name) {
		DebugFlags settings = ads.settings;
		if (name.equals("adMob")) {
			AdView view = new AdView(host.activity);
			view.setAdUnitId(settings.adUnitBanner);
			view.loadAd();
			return view;
		} else if (name.equals("nend")) {
			return new NendAdView(host.activity, settings.nendId);
		} else if (name.equals("nend250")) {
			return new NendAdView(host.activity, settings.nend250Id);
		} else if (name.equals("iMobile")) {
			FrameLayout box = new FrameLayout(host.activity);
			ImobileSdkAd.showAd(host.activity, settings.imobileBannerId, box);
			return box;
		} else if (name.equals("adfuri")) {
			return new AdfurikunLayout(host.activity, settings.bannerOnly ? settings.adfuriAltBannerId : idFor(settings.adfuriBannerIds));
		} else if (name.equals("adfuri250")) {
			return new AdfurikunLayout(host.activity, idFor(settings.adfuri250Ids));
		}
		return null;
	}

	// The id list holds one id per banner number; [0] stands for a number without its own id.
	private String idFor(String[] ids) {
		return no < ids.length && ids[no].length() > 0 ? ids[no] : ids[0];
	}

	private void show(View view, int width, int height) {
		adView = view;
		if (view != null) {
			float scale = host.screen.scale;
			frame().addView(view, new FrameLayout.LayoutParams((int) (width * scale), (int) (height * scale)));
		}
		applyHidden();
	}

	private void release() {
		if (adView instanceof AdView) {
			((AdView) adView).destroy();
		} else if (adView instanceof AdfurikunLayout) {
			((AdfurikunLayout) adView).stopRotateAd();
		}
		adView = null;
		if (frame != null) {
			frame.removeAllViews();
		}
	}

	// Shows the image at url in place of the network's view, width x height in game units.
	void setImage(final String url, final int width, final int height) {
		new Thread(new Runnable() {
			public void run() {
				Drawable image;
				synchronized (ads.drawableCache) {
					image = ads.drawableCache.get(url);
				}
				if (image == null) {
					try {
						InputStream in = new URL(url).openStream();
						image = Drawable.createFromStream(in, url);
						in.close();
					} catch (Exception e) {
						DebugLog.log("setImage", url, e);
					}
					if (image == null) {
						return;
					}
					synchronized (ads.drawableCache) {
						ads.drawableCache.put(url, image);
					}
				}
				final Drawable shown = image;
				host.activity.runOnUiThread(new Runnable() {
					public void run() {
						release();
						network = null;
						ImageView view = new ImageView(host.activity);
						view.setImageDrawable(shown);
						show(view, width, height);
					}
				});
			}
		}).start();
	}

	// x, y: the top left corner in game units (a centred banner takes x as an offset from the centre).
	private void place() {
		float scale = host.screen.scale;
		frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | (centered ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT)));
		frame.setTranslationX(x * scale);
		frame.setTranslationY(y * scale);
	}

	void moveTo(float left, float top) {
		if (left == x && top == y && !centered) {
			return;
		}
		x = left;
		y = top;
		centered = false;
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (frame != null) {
					place();
				}
			}
		});
	}

	// Runs on the UI thread: shows the frame unless hidden or the ads are removed.
	void applyHidden() {
		frame().setVisibility(hidden || ads.adsDeleted ? View.GONE : View.VISIBLE);
	}

	void changeAlpha(final float alpha) {
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				frame().setAlpha(alpha);
			}
		});
	}

	void setType(int type) {
		if (type != sizeType) {
			sizeType = type;
			refresh();
		}
	}

	void pause() {
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView instanceof AdView) {
					((AdView) adView).pause();
				} else if (adView instanceof NendAdView) {
					((NendAdView) adView).pause();
				} else if (adView instanceof AdfurikunLayout) {
					((AdfurikunLayout) adView).onPause();
				}
			}
		});
	}

	// Resumes the view paused by pause() with a new ad from the same network; shown != 0 also
	// takes back a hide.
	void reload(int shown) {
		if (shown != 0) {
			hidden = false;
		}
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView instanceof AdView) {
					((AdView) adView).resume();
					((AdView) adView).loadAd();
				} else if (adView instanceof NendAdView) {
					((NendAdView) adView).resume();
				} else if (adView instanceof AdfurikunLayout) {
					((AdfurikunLayout) adView).onResume();
					((AdfurikunLayout) adView).nextAd();
				}
				applyHidden();
			}
		});
	}

	void destroy() {
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				release();
				ViewGroup parent = (ViewGroup) frame().getParent();
				if (parent != null) {
					parent.removeView(frame);
				}
			}
		});
	}
}
