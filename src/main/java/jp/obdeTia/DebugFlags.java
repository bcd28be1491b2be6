/*
 * Holds the app's settings as plain public fields with no logic of their own. Each instance
 * carries the per-build values, while the static enabled switch is shared by the whole process.
 */
package jp.obdeTia;

/**
 * The app's settings: filled in by AppSetup.createConfig and read by the game, the ads and the
 * billing. An ad id left empty turns its network off.
 */
public class DebugFlags {
	/**
	 * DebugLog.log checks this before writing, so leaving it false silences all debug output
	 * without needing an instance.
	 */
	public static boolean enabled = false;

	/**
	 * This is a per-instance flag and is separate from the static enabled switch above.
	 */
	public boolean debugMode = false;
	public boolean fullVersion = false;
	public boolean hideRestore = false;
	public boolean bannerOnly = false;
	public boolean endAdDisabled = false;
	// playFrames / frameRate gives seconds; GameScene draws a frame every 20 ms
	public int frameRate = 50;
	public int defaultBannerX = 0;
	public int defaultBannerY = 0;

	public int screenWidth;
	public int screenHeight;
	public String developerName;
	public String currencyName;
	public String pointName;
	public String shareTitle;
	public String appTitle;
	public int levelCount;
	public int appId;
	public int refreshInterval;
	public int minVersion;
	public String scheme;
	public int requestCodeA;
	public int requestCodeB;
	public int modeCount;
	public String[][] modeNames;
	public int[] modeIndexes;
	public String adUnitBanner;
	public String adUnitInterstitial;
	public String shareKeyA;
	public String shareKeyB;
	public int rankingId;
	public String signatureHash;
	public String hashSalt;
	public String packageName;
	public String licenseKey;
	public int appNameRes;
	public int pushOkRes;
	public int pushCancelRes;

	/**
	 * Every single ad id starts as an empty string rather than null, so an id that is never
	 * assigned reads as empty.
	 */
	public String nendId = "";
	public String nend250Id = "";
	public String imobileBannerId = "";
	public String imobileSubBannerId = "";
	public String imobileWallId = "";
	public String imobileCutinId = "";
	public String imobilePublisherId = "";
	public String imobileMediaId = "";
	public String astIconId = "";
	public String adfuriAltBannerId = "";
	public String adfuriIntersId = "";
	public String adfuriWallId = "";
	public String adfuriMovieRewardId = "";
	public String directTapId = "";
	public String chartboostAppId = "";
	public String chartboostAppSignature = "";
	public String tapjoySdkKey = "";
	/**
	 * Unlike the single ids, the four banner slots start as null, while the one slot of
	 * adfuri250Ids starts empty.
	 */
	public String[] adfuriBannerIds = new String[4];
	public String[] adfuri250Ids = {""};
}
