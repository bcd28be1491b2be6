package jp.obdeTia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import play_billing.purchase.Purchase;
import play_billing.purchase.Purchase$PurchaseData;

/**
 * Built once by the launcher Activity: the running Activity, the settings and every collaborator
 * of the game, and the screen layout in game units (320 x 480 from the settings).
 */
public class GameConfig {
	public static boolean isJapanese;
	public static boolean isKorean;
	public static int screenWidth;
	public static int screenHeight;
	public static int viewWidth;
	public static int viewHeight;
	public static int marginX;
	public static float marginY;
	public static float viewLeft;
	public static float viewRight;
	public static float viewTop;
	public static float viewBottom;
	public static float pageWidth;
	public static float centerX;
	public static float centerY;
	public static float originY;
	public static float baseX;
	public static float baseY;
	/** Device pixels per game unit. */
	public static float scale;
	public static float lineHeight;
	public static float adHeight;
	/** The GL device of the frame being drawn; set by the GL thread. */
	public static GL10 gl;

	public Activity activity;
	public Context context;
	public int sdkVersion;
	public boolean isLandscape;
	public boolean testMode;
	public DebugFlags settings;
	public Purchase purchase;
	public PurchaseListener shop;
	public DialogManager dialogManager;
	public BoardState boardState;
	public GlRenderer glRenderer;
	public SoundPlayer soundPlayer;
	public Renderer renderer;
	public AdController adController;
	/** The app's scene (a selvevik.app.stage.ForestScene). */
	public Scene currentScene;

	public boolean wideLayout;
	public boolean classicLayout;
	public boolean largeLayout;
	public boolean insetLayout;
	public boolean largeScreen;
	public boolean compactLayout;
	public boolean hasThirdOption;
	/** The store's review page, before the app's package name (BoardState.suffix). */
	public String reviewPage = "market://details?id=";
	public String versionName;
	public final AppInfo appInfo = new AppInfo();
	public final Screen screen = new Screen();
	public final Transition transition = new Transition();
	public final Review review = new Review();
	public final Touch touch = new Touch();
	public final ProductList productList = new ProductList();
	public final StageList stageList = new StageList();
	public final ScoreLabels scoreLabels = new ScoreLabels();

	public GameConfig(Activity activity, DebugFlags settings) {
		this.activity = activity;
		this.context = activity;
		this.settings = settings;
		sdkVersion = Build.VERSION.SDK_INT;
		String language = Locale.getDefault().getLanguage();
		isJapanese = language.equals("ja");
		isKorean = language.equals("ko");
		appInfo.appName = activity.getPackageName();
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		isLandscape = metrics.widthPixels > metrics.heightPixels;
		screenWidth = settings.screenWidth;
		screenHeight = settings.screenHeight;
		viewWidth = screenWidth;
		viewHeight = screenHeight;
		viewRight = viewWidth;
		viewBottom = viewHeight;
		pageWidth = viewWidth;
		centerX = screenWidth / 2.0f;
		centerY = screenHeight / 2.0f;
		scale = Math.min(metrics.widthPixels / (float) screenWidth, metrics.heightPixels / (float) screenHeight);
		screen.scale = scale;
		// A display taller than 2:3 draws the wide layout; the classic one is its complement.
		wideLayout = metrics.heightPixels * screenWidth > metrics.widthPixels * screenHeight;
		classicLayout = !wideLayout;
		largeScreen = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		largeLayout = largeScreen;
		hasThirdOption = activity.getPackageManager().getLaunchIntentForPackage("jp.naver.line.android") != null;
	}

	/**
	 * Called as the title returns; the settings and collaborators of this one-scene app stay as
	 * they are, so there is nothing app-wide to bring up to date.
	 */
	public void update() {
	}

	// The Activity's lifecycle, relayed to the ads and the billing.

	public void onStart() {
		adController.onStart();
	}

	public void onResume() {
		adController.onResume();
	}

	public void onPause() {
		adController.onPause();
	}

	public void onStop() {
		adController.onStop();
		purchase.onStopPurchase();
	}

	public void onDestroy() {
		adController.onDestroy();
		purchase.dispose();
	}

	public static class AppInfo {
		public String appName;
	}

	public static class Screen {
		public float scale;
	}

	/**
	 * The fade between scenes; this game has one scene, so none is ever running.
	 */
	public static class Transition {
		float alpha;
		float position;

		public float alpha() {
			return alpha;
		}

		public float position() {
			return position;
		}
	}

	/**
	 * The result screen's review button: the rate prompt (GameScene.showRateDialog, set by the
	 * launcher), whose REVIEW button opens the store's review page.
	 */
	public class Review {
		public Runnable prompt;

		public void open() {
			prompt.run();
		}
	}

	public static class Point {
		public float x;
		public float y;
	}

	/**
	 * The touch state, written by the UI thread and latched once a frame by update(): press.x is
	 * non-zero while a finger is down, position is where it is, idleTime is the milliseconds that
	 * passed between the previous release and the current press.
	 */
	public static class Touch {
		public final Point press = new Point();
		public final Point position = new Point();
		private boolean down;
		private float x;
		private float y;
		private long releasedAt;
		private float idle = Float.MAX_VALUE;

		public synchronized void onTouch(boolean down, float x, float y) {
			long now = SystemClock.uptimeMillis();
			if (down && !this.down) {
				idle = releasedAt == 0 ? Float.MAX_VALUE : now - releasedAt;
			} else if (!down && this.down) {
				releasedAt = now;
			}
			this.down = down;
			this.x = x;
			this.y = y;
		}

		public synchronized float idleTime() {
			return idle;
		}

		public synchronized void update() {
			press.x = down ? 1.0f : 0.0f;
			press.y = press.x;
			position.x = x;
			position.y = y;
		}
	}

	/**
	 * The products the shop offers, copied from GameScene's buttons; update() hands them to the
	 * Purchase.
	 */
	public class ProductList {
		public int size;
		public String[] ids = new String[0];
		public String[] names = new String[0];
		public int[] prices = new int[0];

		public void update() {
			for (int i = 0; i < size; i++) {
				purchase.productIds[i] = ids[i];
				Purchase$PurchaseData data = new Purchase$PurchaseData();
				data.sku = ids[i];
				data.names = new String[]{names[i], names[i], names[i]};
				data.defaultPrice = prices[i];
				purchase.purchaseDataMap.put(ids[i], data);
			}
		}
	}

	/** The stages: the three modes and the three event stages (GameScene.loadedLevels). */
	public static class StageList {
		public int size = 6;
	}

	/** The score labels, one per stage (GameScene.draw places 0-2 on the mode pages, 3-5 on the event page). */
	public static class ScoreLabels {
		public int count = 6;
	}
}
