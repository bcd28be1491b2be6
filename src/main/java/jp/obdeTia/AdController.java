/*
 * Coordinates every ad network the game uses: banners, full-screen cut-ins, wall ads, end-of-app
 * ads and animated icon ads. The key piece of state is one table of integer counts keyed by ad
 * name. init fills it with defaults and registers the SDKs. loadCounts replaces the defaults from
 * a server string, and disableEmptyAds then zeroes any network whose SDK level or ID is missing.
 * The display methods read the table in two ways: pickAd treats the counts as weights for a random
 * choice, and the counting methods treat them as intervals between cut-ins. Flags for deleted,
 * stopped, paused and locked ads gate display, and view work is posted to the activity's UI thread
 * through small Runnable classes; init must run before any other method because it sets host and
 * settings.
 */
package jp.obdeTia;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdk;
import com.chartboost.sdk.Chartboost;
import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;
import com.google.android.gms.ads.InterstitialAd;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

import jp.obdeTia.util.TildeTokenizer;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;

public class AdController {
	/**
	 * Banner network keys; init zeroes each before applying defaults.
	 */
	static final String[] adNetworkNames = {
		"adMob",
		"nend",
		"iMobile",
		"adfuri"
	};
	
	
	/**
	 * Wall ad keys drawn by showWallAd; hasWallAd is true when any of them has a non-zero count.
	 */
	static final String[] wallAdNames = {
		"wallAMOAD",
		"wallADFURI",
		"wallIMOBILE",
		"wallCBOOST",
		"PRadmob"
	};
	/**
	 * Cut-in keys drawn by showCutin, which checks readiness only for cutADFURI and cutCBOOST.
	 */
	static final String[] cutinAdNames = {
		"cutADFURI",
		"cutADMOB",
		"cutIMOBILE",
		"cutDTAP",
		"cutCBOOST"
	};
	/**
	 * With a single entry, pickAd returns it whenever its count is positive.
	 */
	static final String[] endAdNames = {
		"endADFURI"
	};
	/**
	 * Icon keys; canShowIcon needs at least one of them non-zero.
	 */
	static final String[] iconAdNames = {
		"iconAST",
		"iconIMOBILE",
		"iconDTAP",
		"iconADFURI"
	};
	static final String[] banner250AdNames = {
		"adfuri250",
		"nend250",
		"adGene250"
	};
	
	
	
	
	
	GameConfig host;
	DebugFlags settings;
	
	/**
	 * Ad name to integer; getCount reads a missing key as 0. Values serve as pickAd weights, as
	 * cut-in intervals (CUTinGAME, CUTinRANK, CUTinWALL, CUTinBACK, in hours for the last) and as
	 * switches ("used", "review", "jishaAd").
	 */
	private HashMap<String, Integer> adCounts = new HashMap<String, Integer>();
	private AdfurikunMovieReward movieReward;
	
	
	
	
	
	InterstitialAd interstitialAd = null;
	TJPlacement placement;
	public boolean tapjoyFailed = false;
	private Slot tapjoyListener;
	/**
	 * Keyed by the caller's banner number; addBanner ignores a number already present.
	 */
	public HashMap<Integer, AdBanner> banners = new HashMap<Integer, AdBanner>();
	private boolean iconsDisabled = false;
	IconLoader<Integer> iconLoader = null;
	/**
	 * Key's hundreds digit selects the icon network (3 holds a DirectTapIcon, 4 an
	 * AdfurikunLayout) and key % 100 is the slot position, so 403 is slot 3 of network 4.
	 */
	HashMap<Integer, FrameLayout> iconLayouts = new HashMap<Integer, FrameLayout>();
	HashMap<Integer, ObjectAnimator> iconAnimators = new HashMap<Integer, ObjectAnimator>();
	/**
	 * The three cut-in counters each climb to their interval and then reset to 0.
	 */
	private int cutinGameCount;
	private int cutinRankCount;
	private int cutinWallCount;
	/**
	 * Milliseconds; init sets it to now, so the first back cut-in waits a full CUTinBACK interval.
	 */
	private long lastBackCutinTime;
	/**
	 * showEndAdIfReady consumes this once, returning true without showing anything.
	 */
	private boolean endAdPending = false;
	
	/**
	 * onResume consumes this only while imobileWallShowing is false.
	 */
	boolean cutinPending = false;
	boolean imobileWallShowing = false;
	boolean adsEnabled = true;
	boolean paused = false;
	public boolean adsenseStopped = false;
	boolean adsDeleted = false;
	/**
	 * While true, setAdPause returns at once and neither pauses nor resumes.
	 */
	boolean locked = false;
	HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	HashMap<String, Movie> movieCache = new HashMap<String, Movie>();
	
	/**
	 * Default matches the "jishaAd" default in init; loadCounts overwrites it.
	 */
	int jishaAdType = 2;
	int adSlot = 0;
	/**
	 * requestServerAds sets this before posting the request and returns early while it is true, so
	 * repeat calls do not queue a second request.
	 */
	boolean wallRequested = false;
	int iconMode = 1;
	private boolean started = false;
	private boolean reviewEnabled = true;
	
	


	int extraCount = 0;
	
	
	
	
	
	
	/**
	 * In banner-only mode no server request is made and wallRequested stays false, so each call
	 * just refreshes the existing banners again.
	 */
	final void requestServerAds() {
		DebugLog.log("サバからアドデータ取得する？", started, adsDeleted, wallRequested);
		if(adsDeleted || wallRequested) {
			return;
		}
		
		if (settings.bannerOnly) {
			for (AdBanner banner: banners.values()) {
				banner.refresh();
			}
		}else{
			wallRequested = true;
			host.activity.runOnUiThread(new ServerAdsRequest(this));
		}
	}
	
	/**
	 * A zero count makes pickAd, hasWallAd and canShowIcon skip that network. Because loadCounts
	 * calls this after parsing, a server value cannot turn on a network whose SDK level is too low
	 * or whose ID is empty.
	 */
	private void disableEmptyAds() {


		// The underscored key overrides the wall weight before the checks below, so it is still
		// zeroed when the SDK or ID is lacking.
		if (adCounts.containsKey("_wallADFURI")) {
			adCounts.put("wallADFURI", adCounts.get("_wallADFURI"));
		}
		if (host.sdkVersion < 9) {
			adCounts.put("adMob", 0);
			adCounts.put("cutADMOB", 0);
			adCounts.put("wallAMOAD", 0);
		}
		if (host.sdkVersion < 10) {
			adCounts.put("cutADFURI", 0);
			adCounts.put("endADFURI", 0);
			adCounts.put("wallADFURI", 0);
			adCounts.put("adfuri", 0);
			adCounts.put("iMobile", 0);
			adCounts.put("wallIMOBILE", 0);
		}
		if (settings.nendId.length() == 0) adCounts.put("nend", 0);
		if (settings.nend250Id.length() == 0) adCounts.put("nend250", 0);
		if (settings.imobileBannerId.length() == 0) adCounts.put("iMobile", 0);
		if (settings.imobileWallId.length() == 0) adCounts.put("wallIMOBILE", 0);
		if (settings.imobileCutinId.length() == 0) adCounts.put("cutIMOBILE", 0);
		if (settings.astIconId.length() == 0) adCounts.put("iconAST", 0);
		
		// Banner-only builds check the alternate banner ID; the others check the first entry of
		// each ID array.
		if (settings.bannerOnly) {
			if (settings.adfuriAltBannerId.length() == 0) adCounts.put("adfuri", 0);
		}else{
			if (settings.adfuriBannerIds[0].length() == 0) adCounts.put("adfuri", 0);
			if (settings.adfuriIntersId.length() == 0) {
				adCounts.put("cutADFURI", 0);
				adCounts.put("endADFURI", 0);
			}
			if(settings.adfuriWallId.length() == 0) adCounts.put("wallADFURI", 0);
			if (settings.adfuri250Ids[0].length() == 0) adCounts.put("adfuri250", 0);
		}
		if (settings.directTapId.length() == 0) {
			adCounts.put("cutDTAP", 0);
			adCounts.put("iconDTAP", 0);
		}
		if (settings.chartboostAppId.length() == 0) {
			adCounts.put("cutCBOOST", 0);
			adCounts.put("wallCBOOST", 0);
		}
	}
	
	// Looks in the ANR trace file for an entry from about the last week; if one is found, Tapjoy is not connected.
	private void checkTapjoyAnr() {
		int year, month, day;
		
		try {
			String tracesPath = "/data/anr/traces.txt";
			String copyPath = host.activity.getApplicationContext().getFilesDir() + "/traces.txt";
			year = BoardState.currentYear();
			month = BoardState.currentMonth();
			day = BoardState.currentDay();
			
			// The trace is copied into the app's files directory and the copy is what gets read.
			copyFile(tracesPath, copyPath);
			File file = new File(copyPath);
			BufferedReader br = new BufferedReader(new FileReader(file));
			
			String line;
			line = br.readLine();
			while (line != null) {
				// Only lines holding "at " plus the current year reach the date check; the scan
				// stops at the first one judged recent.
				if (line.indexOf("at " + year) >= 0) {
					System.out.println("checkTapJoyANR " + line);
					if (checkTapjoyTime(line, year, month, day)) {
						break;
					}
				} 
				
				line = br.readLine();

			}

			br.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Zero interval disables counting. With the default 3, calls one and two do nothing and call
	 * three shows a cut-in and resets, whether or not showCutin succeeded.
	 */
	final void countWallCutin() {
		int interval = getCount("CUTinWALL");
		if(interval != 0){
			cutinWallCount++;
			if (cutinWallCount >= interval) {
				showCutin();
				cutinWallCount = 0;
			}
		}
	}

	final void loadAdmobInterstitial() {
		DebugLog.log("loadAdmobInterstitialAd");
		host.activity.runOnUiThread(new InterstitialLoader(this));
	}

	
	/**
	 * Only slots below 10 are torn down. DirectTap views are released and removed, while Adfurikun
	 * views are advanced and stopped but stay inside their layout. Each layout is then detached
	 * from its parent but kept in iconLayouts, so animateIcons later skips it because it has no
	 * parent.
	 */
	private void deleteAdIcons() {
		DebugLog.log("_deleteAdIcon");
		hideAdIcon();
		for (final Integer no: iconLayouts.keySet()) {
			if (no % 100 < 10) {
				FrameLayout layout = iconLayouts.get(no);
				if(layout.getChildAt(0) != null) {
					if (no / 100 == 3) {
						DirectTapIcon adView = (DirectTapIcon)layout.getChildAt(0);
						adView.release();
						layout.removeAllViews();
					}else if (no / 100 == 4) {
						AdfurikunLayout adfurilayout = (AdfurikunLayout)layout.getChildAt(0);
						adfurilayout.nextAd();
						adfurilayout.stopRotateAd();
					}
				}
				FrameLayout parent = (FrameLayout)layout.getParent();
				if (parent != null) {
					parent.removeView(layout);
				}
			}
		}

	}

	
	/**
	 * Only Adfurikun icon views (hundreds digit 4) take resume calls; pauseIconAds mirrors this
	 * for pause.
	 */
	private void resumeIconAds() {
		for (final Integer no: iconLayouts.keySet()) {
			FrameLayout layout = iconLayouts.get(no);
			if(layout.getChildAt(0) != null){
				if (no / 100 == 4) {
					((AdfurikunLayout)layout.getChildAt(0)).onResume();
				}
			}
		}
	}

	
	private void pauseIconAds() {
		for (final Integer no: iconLayouts.keySet()) {
			FrameLayout layout = iconLayouts.get(no);
			if(layout.getChildAt(0) != null){
				if (no / 100 == 4) {
					((AdfurikunLayout)layout.getChildAt(0)).onPause();
				}
			}
		}
	}
	
	
	
	
	/**
	 * Unlike canShowInterstitial, this tests "used" for non-zero rather than adsEnabled, so a
	 * "used" of 4 allows icons and cut-ins here.
	 */
	private boolean canShowAds() {
		boolean result = false;
		if (!adsDeleted) {
			if (!adsenseStopped) {
				if (!paused) {
					if (getCount("used") != 0) {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	
	
	
	
	/**
	 * The whole source is moved in one transferTo call. Both channels are closed in finally even
	 * when the copy throws, and the IOException then reaches the caller.
	 */
	private void copyFile(String srcPath, String destPath) throws IOException
	{
		DebugLog.log("srcPath", srcPath, destPath);
		FileChannel srcChannel = null;
		FileChannel destChannel = null;
		File srcFile = new File(srcPath);
		File destFile = new File(destPath);
		try {
			srcChannel = new FileInputStream(srcFile).getChannel();
			destChannel = new FileOutputStream(destFile).getChannel();
			srcChannel.transferTo(0, srcChannel.size(), destChannel);
			

			DebugLog.log("aaaaaaa OK",srcChannel.size(), destChannel.size());
		} finally {
			if (srcChannel != null) srcChannel.close();
			if (destChannel != null) destChannel.close();
		}
	}
	
	/**
	 * Expects a yyyy-MM-dd date that starts at the first occurrence of the year: month at +5, day
	 * at +8. Returns true and sets tapjoyFailed only when that date falls after a cutoff a week
	 * before today. Any parse or index failure is swallowed and returns false, so the caller keeps
	 * scanning.
	 */
	private boolean checkTapjoyTime(String line, int year, int month, int day) {
		
		try {
			int yearAt = line.indexOf("" + year);
			int weekAgoMonth = month;
			int weekAgoDay = day - 7;
			// Crossing a month boundary assumes 30 days. Day 4 of month 3 gives day -3, which
			// becomes day 27 of month 2. Day 3 of month 1 becomes day 26 of month 12 of the
			// previous year.
			if (weekAgoDay < 1) {
				weekAgoDay += 30;
				weekAgoMonth--;
				if (weekAgoMonth < 1) {
					weekAgoMonth += 12;
					year--;
				}
			}
			
			String entryYear = line.substring(yearAt, yearAt + 4);
			String entryMonth = line.substring(yearAt + 5, yearAt + 5 + 2);
			String entryDay = line.substring(yearAt + 5 + 3 , yearAt + 5 + 3 + 2);
			
			

            DebugLog.log("res", entryYear, entryMonth, entryDay);
			
			// Both sides pack into yyyymmdd integers. With the cutoff above, an entry of 03-01
			// packs to yyyy0301, which exceeds yyyy0227, so Tapjoy is flagged.
			if (year * 10000 + weekAgoMonth * 100 + weekAgoDay < BoardState.toInt(entryYear) * 10000 + BoardState.toInt(entryMonth) * 100 + BoardState.toInt(entryDay)) {
				
				
				DebugLog.log("tapjoy NG");
				this.tapjoyFailed = true;
				return true;
			}
			
		} catch (Exception ex) {
		}
		
		return false;
		
	}
	
	
	/**
	 * A count of 0 is the clear request from clearIcons and tears the icons down. Otherwise only
	 * attached layouts whose slot lies in [rightIndex, rightIndex+count) move. For example,
	 * rightIndex 2 and count 3 moves slots 2 to 4 using offsets[0] to offsets[2], scaled by
	 * host.screen.scale.
	 */
	void animateIcons(float[][] offsets, final int count, final int rightIndex) {
		if (count == 0) {
			deleteAdIcons();
			return;
		}

		for (final Integer no: iconLayouts.keySet()) {
			DebugLog.log("isasasasaa", no, count, rightIndex);
			if (no % 100 < rightIndex || no % 100 >= count + rightIndex) {
				continue;
			}
			
			final FrameLayout layout = iconLayouts.get(no);
			
			if (layout.getParent() == null) {
				continue;
			}
			
			float offsetX = offsets[no % 100 - rightIndex][0] * host.screen.scale;
			float offsetY = offsets[no % 100 - rightIndex][1] * host.screen.scale;
			
			
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
					layout,
					PropertyValuesHolder.ofFloat("translationX", layout.getX(), offsetX + layout.getX()),
					PropertyValuesHolder.ofFloat("translationY", layout.getY(), offsetY + layout.getY())
					).setDuration(600);
			
			// A new animation replaces any earlier animator stored for the same key.
			iconAnimators.put(no, animator);
			animator.addListener(new IconAnimatorListener(this, layout, no));
			animator.start();
		}
		

	}
	
	
	/**
	 * Uses zero offsets and slot 0 as the start, so the icons are placed at rects without sliding.
	 */
	public int moveIcons(float[][] rects, final int count) {
		float[][] offsets = new float[count][2];
		for (int x = 0; x < count; x++) {
			offsets[x][0] = 0;
			offsets[x][1] = 0;
		}
		return moveIconsFrom(rects, offsets, count, 0);
	}
	
	/**
	 * Returns count when the move was posted and 0 when icons may not show. An
	 * IllegalArgumentException is swallowed and leaves the result at count.
	 */
	public int moveIconsFrom(float[][]rects, float[][] offsets, final int count, final int rightIndex) {
		int result = count;
		
		try {
			if (!canShowIcon()) {
				result = 0;
			}else{
				host.activity.runOnUiThread(new IconMover(this, rects, count, rightIndex, offsets));
			}
		} catch (IllegalArgumentException ex) {
			
		}
		return result;
	};
	
	
	
	
	
	

	
	// Picks a name at random, weighted by its count, and removes it from the candidate list.
    String pickAd(String[] adNames, ArrayList<String> candidates) {
		int total = 0;
		
		// An empty list is filled with every name whose count is positive. A caller that keeps the
		// same list across calls therefore draws without replacement.
		if (candidates.size() == 0) {
			for (int x = 0; x < adNames.length; x++) {
				if (getCount(adNames[x]) > 0) {
					candidates.add(adNames[x]);
				}
			}
		}
		for (String x: candidates) {
			total += getCount(x);
			DebugLog.log("get", x, getCount(x), total);
		}
		
		// Each miss takes that weight out of the total, so the last positive candidate faces a
		// total equal to its own count. For weights A=1 and B=3, A wins when randomInt(4) is 0;
		// otherwise the total drops to 3 and B wins when randomInt(3) is below 3.
		for (String x: candidates) {
			int count = getCount(x);
			DebugLog.log("getAdName", x, count, total);
			if ((total > 0) && (count > 0)) {
				if ((host.dialogManager.randomInt(total) < count)) {
					// Removing during the for-each is safe here only because the method returns
					// right after.
					candidates.remove(x);
					return x;
				}
			}
			total -= count;
		}
		// Reached when no weight is positive; the list is emptied so the caller's loop ends.
		candidates.clear();
		return null;
    }
    
	/**
	 * setAdPause runs while started is still false, so it unpauses without showing icons or
	 * reloading banners; the server request then does that work.
	 */
	public void start() {
		setAdPause(false);
		started = true;
		requestServerAds();

	}
    
	
	public void destroyBanner(int no) {
		System.out.println("destroyBanner" + no);
		DebugLog.log("deleteBanner", no);
		AdBanner ad = banners.get(no);
		if (ad != null) {
			ad.destroy();
			banners.remove(no);
		}
	}

	public void setBannerAlpha(int no, float alpha) {
		AdBanner banner = banners.get(no);
		if (banner != null) {
			banner.changeAlpha(alpha);
		}
	}

		
	public void setBannerPosition(int no, float left, float top) {
		moveBanner(no, left, top);
	}

	
	
	public void addBanner(int no, int sizeType) {
		addBanner(no, settings.defaultBannerX, settings.defaultBannerY, sizeType, true);
	}
	
	/**
	 * The banner is created and refreshed before sizeType is checked, so an invalid type still
	 * yields a banner along with the warning dialog.
	 */
	public void addBanner(int no, int bannerX, int bannerY, int sizeType, boolean isHorizontalCenter) {
		DebugLog.log("addBanner", no);
		System.out.println("addBanner" + no);
		
		if (banners.containsKey(no)) {
			return;
		}

		AdBanner ad = new AdBanner(host, bannerX, bannerY, false, sizeType, isHorizontalCenter, no);
		banners.put(no, ad);
		ad.refresh();
		
		if (sizeType == 50 || sizeType == 250) {
		}else{
			host.dialogManager.showDialog("addBanner仕様変更", "sizeTypeが不正です\naddBannerの引数\n ID,sizeType(50or250),adNo(250の場合のみ)");
		}
		
	}




	public void setBannerImage(int no, String bannerUrl, int scaledWidth, int scaledHeight) {
		AdBanner ad = banners.get(no);
		if (ad != null) {
			ad.setImage(bannerUrl, scaledWidth, scaledHeight);
		}
	}

	
	
	/**
	 * The flag is set on the calling thread; the view change is applied later on the UI thread.
	 */
	public void setBannerHidden(int no, boolean hidden) {
		AdBanner banner = banners.get(no);
		if (banner != null) {
			DebugLog.log("setBannerHidden", hidden);
			banner.hidden = hidden;
			host.activity.runOnUiThread(new BannerHiddenSetter(this, banner));
		}
	
	}



	/**
	 * Parses "key~value~key~value". For example, "used~2~cutADMOB~3" sets both keys and leaves
	 * adsEnabled true. A value that fails to parse ends the loop, keeping the pairs read before
	 * it, and keys absent from the string keep their earlier counts.
	 */
	void loadCounts(String adCounts) {
		TildeTokenizer token = new TildeTokenizer(adCounts);
		while (true) {
			String key = token.nextToken("~");
			if (key == null) {break;}
			try {
				this.adCounts.put(key, Integer.parseInt(token.nextToken("~")));
			} catch (NumberFormatException e) {
				break;
			}
		}
		adsEnabled = true;
		// Only "used" values 1, 2 or 3 enable interstitials.
		if (getCount("used") != 1 && getCount("used") != 2 && getCount("used") != 3) adsEnabled = false;
		disableEmptyAds();
		jishaAdType = getCount("jishaAd");
		reviewEnabled = true;
		// Only -1 turns review off; any other value, including a missing key, leaves it on.
		if(getCount("review") == -1) reviewEnabled = false;
		if (DebugFlags.enabled) {
			this.adCounts.put("wallCBOOST", 9999999);
			this.adCounts.put("adfuri250", 9999);
			this.adCounts.put("cutCBOOST", 9999999);
		}
	}

	
	/**
	 * The default table is built in order: "used" 1, every listed name set to 0, then the
	 * banner-only or language-specific weights and cut-in intervals. Each SDK is registered only
	 * when its ID is present. No CUTinBACK default is set, so back cut-ins stay off until the
	 * server supplies one. The closing disableEmptyAds call zeroes defaults whose IDs or SDK level
	 * are missing.
	 */
	public void init(GameConfig config) {
		host = config;
		settings = config.settings;
		
		this.tapjoyListener = new Slot(host);
		
		DebugLog.log("AdController");
		// A stored "Ads" value of 1 marks ads as removed before anything is shown.
		Number purchased = host.dialogManager.getNumber("Ads");
		if (purchased != null && purchased.intValue() == 1) {
			adsDeleted = true;
		}
		
		
		lastBackCutinTime = System.currentTimeMillis();
		
		adCounts.put("used", 1);
		adCounts.put("jishaAd", 2);
		
		for (int x = 0; x < adNetworkNames.length; x++) {
			adCounts.put(adNetworkNames[x], 0);
		}
		for (int x = 0; x < wallAdNames.length; x++) {
			adCounts.put(wallAdNames[x], 0);
		}
		for (int x = 0; x < cutinAdNames.length; x++) {
			adCounts.put(cutinAdNames[x], 0);
		}

		for (int x = 0; x < iconAdNames.length; x++) {
			adCounts.put(iconAdNames[x], 0);
		}

		for (int x = 0; x < banner250AdNames.length; x++) {
			adCounts.put(banner250AdNames[x], 0);
		}
		

		if (settings.bannerOnly) {
			adCounts.put("adfuri", 50);
		}else{

			if (GameConfig.isJapanese) {
				adCounts.put("adfuri", 50);
				adCounts.put("adfuri250", 50);
				adCounts.put("cutADFURI", 1);
				adCounts.put("endADFURI", 1);
				adCounts.put("wallADFURI", 10);
				adCounts.put("iconAST", 1);
				adCounts.put("PRadmob", 0);
			}else{
				adCounts.put("adMob", 50);
				adCounts.put("adfuri250", 50);
				adCounts.put("cutADMOB", 1);
				adCounts.put("endADFURI", 1);
				adCounts.put("iconDTAP", 1);
				adCounts.put("PRadmob", 1);
			}
			adCounts.put("CUTinGAME", 5);
			adCounts.put("CUTinRANK", 3);
			adCounts.put("CUTinWALL", 3);
			AMoAdSdk.sendUUID(host.activity);
			if (settings.chartboostAppId.length() > 0) {
				Chartboost.startWithAppId(host.activity, settings.chartboostAppId, settings.chartboostAppSignature);			
				Chartboost.setDelegate(new ChartboostDelegate(this));
				Chartboost.setImpressionsUseActivities(true);
				Chartboost.setShouldRequestInterstitialsInFirstSession(true);
				Chartboost.setShouldDisplayLoadingViewForMoreApps(true);
				Chartboost.setShouldPrefetchVideoContent(true);
				Chartboost.onCreate(host.activity);
				Chartboost.cacheInterstitial("Home Screen");
			}
			if (settings.adfuriIntersId.length() > 0) {
				// Two interstitial settings are registered for the same ID, and only the second
				// carries the end-app button label. showCutin checks load state 0 while the end ad
				// checks and shows 1.
				AdfurikunIntersAd.addIntersAdSetting(host.activity, settings.adfuriIntersId, GameConfig.isJapanese ? "オススメアプリ" : "HOT APP", 1, 0, GameConfig.isJapanese ? "チェックする" : "Check it", "");
				AdfurikunIntersAd.addIntersAdSetting(host.activity, settings.adfuriIntersId, GameConfig.isJapanese ? "オススメアプリ" : "HOT APP", 1, 0, GameConfig.isJapanese ? "チェックする" : "Check it", GameConfig.isJapanese ? "アプリ終了" : "END the App");
			}
			if (settings.adfuriWallId.length() > 0) {
				AdfurikunWallAd.initializeWallAdSetting(host.activity, settings.adfuriWallId);
			}
			
			if (settings.adfuriMovieRewardId.length() > 0) {
				movieReward = new AdfurikunMovieReward(settings.adfuriMovieRewardId, host.activity);
				movieReward.setAdfurikunMovieRewardListener(new MovieRewardListener(this));
			}

			if (settings.imobileBannerId.length() > 0) {
				ImobileSdkAd.registerSpotInline(host.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileBannerId);
			}
			if (settings.imobileSubBannerId.length() > 0) {
				ImobileSdkAd.registerSpotInline(host.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileSubBannerId);
			}

			if (settings.imobileWallId.length() > 0) {
				System.out.println("local.IMOBILE_WALL_ID" + settings.imobileWallId);
				ImobileSdkAd.registerSpotFullScreen(host.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileWallId);
				ImobileSdkAd.start(settings.imobileWallId);
			}

			if (settings.imobileCutinId.length() > 0) {
				ImobileSdkAd.registerSpotFullScreen(host.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileCutinId);
				ImobileSdkAd.start(settings.imobileCutinId);
			}
		
			if (settings.directTapId.length() > 0) {
				new DirectTap.Starter(host.activity, settings.directTapId).setFullScreenOrientation(host.isLandscape ? 2 : 3)
					.setTestMode(DebugFlags.enabled)
					.start();
			}
			
			if (settings.tapjoySdkKey.length() > 0) {
				// An ANR trace entry from the last week sets tapjoyFailed, and Tapjoy is then not
				// connected at all.
				checkTapjoyAnr();
				if (!tapjoyFailed) {
					Tapjoy.connect(host.activity, settings.tapjoySdkKey, null, tapjoyListener);
					Tapjoy.setDebugEnabled(DebugFlags.enabled);
				}
				
			}

		}
		
	
		
		
		// This runs in every mode, banner-only included.
		loadAdmobInterstitial();
		
		disableEmptyAds();

	}

	
	
	public void setIconsDisabled(boolean disabled) {
		this.iconsDisabled = disabled;
	}

	public void scheduleIconAnimation(final float[][] offsets, final int count, final int rightIndex) {
		host.activity.runOnUiThread(new IconAnimation(this, offsets, count, rightIndex));
	}
	
	
	
	
	/**
	 * Unknown names read as 0, which every caller treats as disabled.
	 */
	int getCount(String key) {
		if (adCounts.containsKey(key)) {
			return adCounts.get(key).intValue();
		}
		return 0;
	}
	
	
	public void moveBanner(int no, float x, float y) {
		AdBanner banner = banners.get(no);
		if (banner != null) {
			banner.moveTo(x, y);
		}
		
	}
	
	
	public void setBannerType(int no, int bannerType) {
	
		AdBanner banner = banners.get(no);
		if (banner != null) {
			banner.setType(bannerType);
		}
	}
	
	/**
	 * Removing ads also stops and pauses them, which hides every banner and icon.
	 */
	public void setAdsDeleted(final boolean value) {
		System.out.println("isUserBuyAdsDelete " + value);
		adsDeleted = value;
		setAdsenseStopped(value);
	}

	
	public boolean hasWallAd() {
		if (host.settings.bannerOnly) {
			return false;
		}
		for (int i = 0; i < wallAdNames.length; ++i) {
			if (0 != getCount(wallAdNames[i])) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * A fresh candidate list means a single weighted draw; when nothing is drawn, nothing is
	 * posted.
	 */
	public void showWallAd() {
		if (host.settings.bannerOnly) {
			return;
		}
		ArrayList<String> candidates = new ArrayList<String>();
		String adName = pickAd(wallAdNames, candidates);
		
		DebugLog.log("showWallAd", adName);
		
		if (adName != null) {
			host.activity.runOnUiThread(new WallAdShower(this, adName));
		}
	}

	
	public void setAdsenseStopped(final boolean value) {
		DebugLog.log("stopAdsense", value);
		adsenseStopped = value;
		setAdPause(value);
	}
	
	
	
	
	
	
	/**
	 * Sets imobileWallShowing so that onResume holds back a pending wall cut-in. The listener is
	 * attached before showAd so wall events reach this controller.
	 */
	void showImobileWall() {
		DebugLog.log("showImobileWall");
		hideAdIcon();
		
		for (AdBanner banner: banners.values()) {
			banner.pause();
		}
		imobileWallShowing = true;
		ImobileSdkAd.setImobileSdkAdListener(settings.imobileWallId, new ImobileListener(this));
		ImobileSdkAd.showAd(host.activity, settings.imobileWallId);
	}

	/**
	 * Pausing hides every banner and the icons. Unpausing does nothing until start has run and
	 * while ads are stopped. Otherwise it shows icons and reloads banners, except when
	 * randomInt(10) returns 0, in which case it requests server ads instead; that request returns
	 * early once wallRequested is set, unless the build is banner-only.
	 */
	public void setAdPause(boolean isPause) {
		DebugLog.log("setAdPause", isPause, started, locked);
		if (locked) {
			return;
		}
		paused = isPause;
		if (paused) {
			for (final Integer no: banners.keySet()) {
				setBannerHidden(no, true);
			}
			hideAdIcon();
		}else{
			if (!adsenseStopped && started) {
				showAdIcon();
				if (host.dialogManager.randomInt(10) != 0) {
					for (AdBanner banner: banners.values()) {
						banner.reload(1);
					}
				}else{
					requestServerAds();
				}
			}
		}
	}

	

	
	public void showTapjoyBalance() {
		Tapjoy.getCurrencyBalance(new TapjoyBalanceListener(this));
		
	}
	
	public void setAdsStopped(boolean value) {
		setAdsenseStopped(value);
	}
	/**
	 * CUTinBACK is in hours: 2 gives 7,200,000 ms, and the long literal keeps the product in long
	 * arithmetic. The timestamp is updated before showCutin, so a cut-in that fails still restarts
	 * the wait.
	 */
	public boolean showBackCutin() {

		if (host.dialogManager.isRemoteVersion()) {
			return false;
		}
		int interval = getCount("CUTinBACK");
		if (interval != 0) {
			if ((System.currentTimeMillis() - lastBackCutinTime) >= (interval * 60 * 60 * 1000L)) {
				DebugLog.log("showCutinAdinBack");
				lastBackCutinTime = System.currentTimeMillis();
				return showCutin();
			}
		}
		return false;
	}
	
	
	/**
	 * The counter resets before the cut-in is tried, and the caller gets showCutin's result. With
	 * the default 5, every fifth call tries one.
	 */
	public boolean countGameCutin() {
		int interval = getCount("CUTinGAME");
		if(interval != 0){
			cutinGameCount++;
			if (cutinGameCount >= interval) {
				cutinGameCount = 0;
				return showCutin();
			}else{
				return false;
			}
		}
		return false;
	}
	
	
	public void countRankCutin() {
		int interval = getCount("CUTinRANK");
		if(interval != 0){
			cutinRankCount++;
			if (cutinRankCount >= interval) {
				showCutin();
				cutinRankCount = 0;
			}
		}
	}
	
	

	
	/**
	 * Returns true once a cut-in has been posted to the UI thread, not once it has been displayed.
	 */
	boolean showCutin() {
		boolean result = false;
		
		if (host.settings.bannerOnly) {
			return false;
		}
		if (canShowAds()) {
			ArrayList<String> candidates = new ArrayList<String>();
			String adName;
			// Skips networks whose interstitial is not loaded yet, until the candidates run out
			while (true) {
				adName = pickAd(cutinAdNames, candidates);
				DebugLog.log("showCutinAd1  " + adName, candidates.size());
				
				if (adName == null) {
					break;
				}
				// cutADFURI must have load state 0 finished and cutCBOOST must have a cached
				// interstitial. A Chartboost miss requests caching before the next draw.
				if (!adName.equals("cutADFURI") || AdfurikunIntersAd.isLoadFinished(0)) {
					if (!adName.equals("cutCBOOST") || Chartboost.hasInterstitial("Home Screen")) {
						break;
					}
					Chartboost.cacheInterstitial("Home Screen");
				}
				// When the list runs out, the loop ends holding the last drawn name, ready or not.
				if (candidates.size() == 0) {
					break;
				}

				
			}
			DebugLog.log("showCutinAd2  " + adName);
			
			
			// A null here means no cut-in weight was positive, and a second draw on a fresh list
			// is tried.
			if (adName == null) {
				adName = pickAd(cutinAdNames, new ArrayList<String>());
			}
			DebugLog.log("showCutinAd3  " + adName);

			if (adName == null) {
				return false;
			}
			
			// iMobile spots are restarted before showing on SDK 10 and above, the same level at
			// which onPause stops them.
			if (adName.equals("cutIMOBILE")) {
				if(host.sdkVersion >= 10) {
					ImobileSdkAd.startAll();
				}
			}
			host.activity.runOnUiThread(new CutinShower(this, adName));
			
			result = true;
		}
		
		
		return result;
	}
	
	
	
	
	
	/**
	 * A count of 0 makes animateIcons delete the icons instead of moving them.
	 */
	public void clearIcons() {
		scheduleIconAnimation(null, 0, 0);
	}
	

	
	public boolean canShowIcon() {
		if (host.settings.bannerOnly) {
			return false;
		}
		if (canShowAds()) {
			if (!iconsDisabled) {
				for (int i = 0; i < iconAdNames.length; ++i) {
					if (0 != getCount(iconAdNames[i])) {
						return true;
					}
				}
			}
		}
		return false;
	}
	

	
	public void showAdIcon() {
		if (canShowIcon()) {
			DebugLog.log("showAdIcon");
			host.activity.runOnUiThread(new IconShower(this));
		}
	}
	
	
	/**
	 * Unlike showAdIcon, this posts the hide with no condition.
	 */
	public void hideAdIcon() {
		DebugLog.log("hideAdIcon");
		
		host.activity.runOnUiThread(new IconHider(this));
	}
	
	
	
	/**
	 * Checks adsEnabled, which comes from "used" being 1 to 3, rather than "used" being non-zero.
	 */
	public boolean canShowInterstitial() {
		boolean result = true;
		if (adsDeleted) {
			result = false;
		}else{
			if (!adsEnabled) {
				result = false;
			}else{
				if (adsenseStopped) {
					result = false;
				}else{
					if (paused) {
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	
	
	
	
	/**
	 * Each banner's hidden flag is set at once, and the views are updated later on the UI thread.
	 */
	public void hideAllBanner() {
		DebugLog.log("hideAllBanner");
		for (AdBanner banner : banners.values()) {
			banner.hidden = true;
		}
		host.activity.runOnUiThread(new AllBannerHider(this));
	}
	/**
	 * Does nothing in the remote version and leaves the banners' hidden flags as they are.
	 */
	public void showAllBanner() {
		DebugLog.log("showAllBanner");
		if(!host.dialogManager.isRemoteVersion()){
			host.activity.runOnUiThread(new AllBannerShower(this));
		}
	}
	
	
	
	public void refreshBanners() {
		for (AdBanner banner: banners.values() ) {
			banner.refresh();
		}
	}
	
	/**
	 * Clears the stopped and paused flags directly instead of calling setAdPause. The locked flag
	 * therefore does not block it, and banners are refreshed rather than reloaded.
	 */
	public void resumeAds() {
		if (!adsDeleted) {
			if (getCount("used") == 0) {
				return;
			}
		}else{
			return;
		}
		
		adsenseStopped = false;
		paused = false;
		for (AdBanner banner: banners.values() ) {
			banner.refresh();
		}
		showAdIcon();
	}

	public boolean hasBanner0() {
		return banners.get(0) != null && banners.get(0).adView != null;
	}

	public void showInfoAd() {
		host.activity.runOnUiThread(new InfoAdShower(this));
	}
	
	/**
	 * Returns true only when an end ad was shown or a pending one was consumed. Only endADFURI is
	 * handled, shown from interstitial 1 once that slot has loaded.
	 */
	public boolean showEndAdIfReady() {
		if (settings.endAdDisabled) {
			return false;
		}
		if (endAdPending) {
			endAdPending = false;
			return true;
		}
		String adName = pickAd(endAdNames, new ArrayList<String>());
		
		if (adName != null) {
			if (!settings.bannerOnly) {
				if (adName.equals("endADFURI")) {
					if (AdfurikunIntersAd.isLoadFinished(1)) {
						AdfurikunIntersAd.showIntersAd(host.activity, 1, tapjoyListener);
						return true;
					}
				}
				
			}
			
		}
		return false;
	};

	void onStart() {
		DebugLog.log("onStart setAdPause", paused, hasBanner0());
		// Unpauses when paused, and also when banner 0 is missing or has no view.
		if (paused || !hasBanner0()) {
			setAdPause(false);
		}
		
		showBackCutin();
		if (movieReward != null) {
			movieReward.onStart();
		}
		
		if (host.sdkVersion >= 9) {
			if (settings.chartboostAppId.length() > 0) {
				Chartboost.onStart(host.activity);
			}
		}
		
	}
	
	void onStop() {
		// Sets paused directly, so even a locked controller is marked paused, and banners are
		// paused without being hidden.
		paused = true;
		for (AdBanner banner: banners.values()) {
			banner.pause();
		}
		if (movieReward != null) {movieReward.onStop();}

		if (host.sdkVersion >= 9) {
			if (settings.chartboostAppId.length() > 0) {
				Chartboost.onStop(host.activity);
			}
		}
	}
	
	void onPause() {
		if (iconLoader != null) {
			iconLoader.stopLoading();
		}
		if (host.sdkVersion >= 10) {
			ImobileSdkAd.stopAll();
		}
		if (movieReward != null) {movieReward.onPause();}
		pauseIconAds();
		
		if (host.sdkVersion >= 9) {
			if (settings.chartboostAppId.length() > 0) {
				Chartboost.onPause(host.activity);
			}
		}
		
	}
	
	void onResume() {
		DebugLog.log("onResume");
		if (iconLoader != null) {
			iconLoader.startLoading();
		}
		if (host.sdkVersion >= 10) {
			ImobileSdkAd.startAll();
		}
		if (movieReward != null) {movieReward.onResume();}
		// A cut-in deferred during an iMobile wall is counted once the wall is no longer showing.
		if (cutinPending) {
			if (!imobileWallShowing) {
				cutinPending = false;
				countWallCutin();
			}
		}
		
		resumeIconAds();
		
		if (host.sdkVersion >= 9) {
			if (settings.chartboostAppId.length() > 0) {
				Chartboost.onResume(host.activity);
			}
		}
	}

	
	/**
	 * movieReward is set to null after destruction, so later lifecycle calls skip it. Banners are
	 * destroyed and the map is cleared.
	 */
	void onDestroy() {
		if (host.sdkVersion >= 10) {
			AdfurikunWallAd.adfurikunWallAdFinalizeAll();
			AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
		}
		if (host.sdkVersion >= 10) {
			ImobileSdkAd.activityDestory();
		}
		if (movieReward != null) {
			movieReward.onDestroy();
			movieReward = null;
		}

		
		for (AdBanner banner: banners.values()) {
			banner.destroy();
		}
		banners.clear();
		
		if (host.sdkVersion >= 9) {
			if (settings.chartboostAppId.length() > 0) {
				Chartboost.onDestroy(host.activity);
			}
		}
	}



}
