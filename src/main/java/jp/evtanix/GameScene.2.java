/*
 * Holds the state of one game scene and the round, dialog and purchase bookkeeping around it. The
 * constructor fills counters and flags with defaults, allocates fixed-size tables, picks localized
 * labels and caches the collaborators held by the GameConfig. Static helpers pick a date-seeded
 * entry from bonusMap or itemLayout and rotate the four corners of a quad. resetGame sets up a new
 * round, and advance either restarts a finished round or polls the board, then recomputes
 * scrollOffset. The share dialogs show a localized message through dialogHost only when no dialog
 * is up and sharing is enabled, and they always end with saveData.
 */
package jp.evtanix;

import android.util.FloatMath;

import java.lang.reflect.Array;

import jp.obdeTia.AdController;
import jp.obdeTia.BoardState;
import jp.obdeTia.DialogManager;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.Renderer;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Sprite;

import play_billing.purchase.Purchase;

public class GameScene {
	/**
	 * frameCount, currentStage and scrollOffset are static, so every GameScene instance shares
	 * them; resetGame zeroes frameCount and advance rewrites scrollOffset from currentStage.
	 */
	public static int frameCount;
	public static int currentStage;
	public static float scrollOffset;
	public static int[][][] spriteRects;
	/**
	 * selectTableEntry and selectAltTableEntry index these with a modulo of their length, so each
	 * must be assigned and non-empty before those calls; a zero length makes the modulo throw
	 * ArithmeticException.
	 */
	public static int[] bonusMap;
	public static int[] itemLayout;
	public boolean touchActive;
	public ScheduleBuffer scheduleBuffer;
	public float offsetX;
	public float offsetY;
	public float displayScale;
	float cursorX;
	float cursorY;
	public boolean cursorLocked;
	public int sceneState;
	public int roundScore;
	public int roundCombo;
	public int roundHits;
	public int roundMisses;
	public int roundTimer;
	public int shareAnimFrame;
	public int shareAltAnimFrame;
	public float shareAnimTime;
	public int shareVariant;
	public int roundStep;
	public int cursorRow;
	public int cursorColumn;
	int pageIndex = 0;
	public final float[] bounceOffsets = { -2.7F, -4.8F, -4.9F, -5.0F, -4.9F, -2.3F, -0.1F, 0.0F, -0.6F, -1.8F, -2.0F,
	        -0.6F, -0.1F, 0.0F, -0.5F, -1.0F, -0.1F, 0.0F };
	public String[] labels = new String[3];
	public String pendingMessage = null;
	boolean firstFrame = true;
	public Sprite[] sprites = new Sprite[10];
	Sprite[] overlaySprites = new Sprite[1];
	float fadeAlpha = 0.0F;
	int fadeTimer = 0;
	int fadeStep = 0;
	float startDelay = 0.0F;
	String[] subLabels = new String[3];
	public String[][] messageTable;
	public int pageCount;
	public boolean shareEnabled;
	public int rewardCount;
	public int rewardIndex;
	public boolean menuOpen;
	public int pendingPurchaseIndex;
	boolean resultShown;
	boolean resultSaved;
	public int bestScore;
	public int recordPlays;
	public int recordClears;
	public int recordHighScore;
	public int recordMaxCombo;
	public int recordHardClears;
	public int recordLittleHardClears;
	public int recordShares;
	public int recordItems;
	public int recordBonus;
	public int recordDays;
	public int recordStreak;
	public int recordCoins;
	public boolean[] difficultyUnlocked;
	public boolean tutorialSeen;
	public boolean soundEnabled;
	public float scrollVelocity;
	int scrollIndex;
	float scrollScale;
	public int menuCursor;
	public boolean notificationsEnabled;
	public boolean loading;
	public int loadStep;
	public boolean dataLoaded;
	public boolean firstLaunch;
	int touchedButton;
	int pressedButton;
	int releasedButton;
	int hoverButton;
	int dragButton;
	public int dragDistance;
	boolean canTouch;
	public int listOffset;
	public int listScroll;
	public int selectedItem;
	public int itemPage;
	int lastTouchX;
	int lastTouchY;
	String[] difficultyNames;
	int selectedDifficulty;
	int previousDifficulty;
	public int difficulty;
	public boolean showHints;
	public int highlightRow;
	public int highlightColumn;
	public int blinkTimer;
	public int blinkCount;
	public int[] slotValues;
	public int slotIndex;
	public int slotTimer;
	public boolean showTitle;
	public int titleTimer;
	public int titleStep;
	public boolean bgmEnabled;
	boolean seEnabled;
	public boolean reviewRequested;
	public boolean reviewShown;
	public float[][] colorTable;
	public float[][] panelGeometry;
	public float shakeX;
	public float shakeY;
	public String dataVersion;
	public int noticeCount;
	public int noticeIndex;
	public float[][] particleData;
	public int[][] rankTable;
	public boolean adsVisible;
	public int[] historyScores;
	String notificationTitle;
	public boolean notificationShown;
	boolean notifyDaily;
	boolean notifyWeekly;
	boolean notifyEvent;
	boolean notifyReward;
	boolean notifyUpdate;
	int dialogIndex;
	float dialogTimer;
	int dialogStyle;
	boolean[] dialogResults;
	boolean dialogClosed;
	int dialogStage;
	GameConfig config;
	BoardState helpers;
	GlRenderer canvas;
	SoundPlayer sound;
	Renderer effectPlayer;
	DialogManager dialogHost;
	Purchase purchase;
	AdController effects;

	/**
	 * Collaborators are copied from gameConfig only at the end, so the config's boardState,
	 * glRenderer and other members must already be set; a null gameConfig throws at
	 * config.boardState.
	 */
	public GameScene(GameConfig gameConfig) {
		int[] messageDims = { 10, 4 };
		// Array.newInstance with dimensions {10, 4} builds a rectangular array equal to new
		// String[10][4], with every entry null; the float and int tables below are built the same
		// way and start at zero.
		messageTable = (String[][]) Array.newInstance(String.class, messageDims);
		pageCount = 1;
		shareEnabled = false;
		rewardCount = 0;
		rewardIndex = 0;
		menuOpen = false;
		// A value of -1 means no pending purchase; resetGame searches for one only while the field
		// still holds -1.
		pendingPurchaseIndex = -1;
		resultShown = false;
		resultSaved = false;
		bestScore = 0;
		recordPlays = 0;
		recordClears = 0;
		recordHighScore = 0;
		recordMaxCombo = 0;
		recordHardClears = 0;
		recordLittleHardClears = 0;
		recordShares = 0;
		recordItems = 0;
		recordBonus = 0;
		recordDays = 0;
		recordStreak = 0;
		recordCoins = 0;
		difficultyUnlocked = new boolean[3];
		tutorialSeen = false;
		soundEnabled = true;
		scrollVelocity = 0.0F;
		scrollIndex = 0;
		scrollScale = 1.0F;
		menuCursor = 0;
		notificationsEnabled = true;
		loading = false;
		loadStep = 0;
		dataLoaded = false;
		firstLaunch = true;
		// In these button and touch fields, -1 means that no button or position is recorded.
		touchedButton = -1;
		pressedButton = -1;
		releasedButton = -1;
		hoverButton = -1;
		dragButton = -1;
		dragDistance = 0;
		canTouch = true;
		listOffset = 0;
		listScroll = 0;
		selectedItem = -1;
		itemPage = 0;
		lastTouchX = -1;
		lastTouchY = -1;
		// Only indices 1 and 2 get labels, so difficultyNames[0] stays null.
		String[] names = new String[3];
		names[1] = GameConfig.isJapanese ? BoardState.concat(new Object[] { "\u3061\u3087\u3044\u30e0\u30ba" })
		        : BoardState.concat(new Object[] { "LITTLE HARD" });
		names[2] = GameConfig.isJapanese ? BoardState.concat(new Object[] { "\u6fc0\u30e0\u30ba" })
		        : BoardState.concat(new Object[] { "HARDCORE" });
		difficultyNames = names;
		selectedDifficulty = -1;
		previousDifficulty = -1;
		difficulty = 0;
		showHints = true;
		highlightRow = -1;
		highlightColumn = -1;
		blinkTimer = 0;
		blinkCount = 0;
		slotValues = new int[6];
		slotIndex = 0;
		slotTimer = 0;
		showTitle = true;
		titleTimer = 0;
		titleStep = 0;
		bgmEnabled = true;
		seEnabled = true;
		reviewRequested = false;
		reviewShown = false;
		int[] colorDims = { 3, 4 };
		colorTable = (float[][]) Array.newInstance(float.class, colorDims);
		int[] panelDims = { 12, 9 };
		panelGeometry = (float[][]) Array.newInstance(float.class, panelDims);
		shakeX = 0.0F;
		shakeY = 0.0F;
		dataVersion = "v2";
		noticeCount = 0;
		noticeIndex = 0;
		int[] particleDims = { 5, 3 };
		particleData = (float[][]) Array.newInstance(float.class, particleDims);
		int[] rankDims = { 3, 5 };
		rankTable = (int[][]) Array.newInstance(int.class, rankDims);
		adsVisible = true;
		historyScores = new int[10];
		// The Japanese flag is checked before the Korean one, so it wins when both are set;
		// otherwise the English text is used.
		notificationTitle = GameConfig.isJapanese
		        ? BoardState.concat(new Object[] { "\u304a\u77e5\u3089\u305b\u6a5f\u80fd" })
		        : GameConfig.isKorean ? BoardState.concat(new Object[] { "\uc54c\ub9bc \uae30\ub2a5" })
		                : BoardState.concat(new Object[] { "Notification" });
		notificationShown = false;
		notifyDaily = false;
		notifyWeekly = false;
		notifyEvent = false;
		notifyReward = false;
		notifyUpdate = false;
		dialogIndex = -1;
		dialogTimer = -1.0F;
		dialogStyle = 0;
		dialogResults = new boolean[3];
		dialogClosed = false;
		dialogStage = 0;
		config = gameConfig;
		helpers = config.boardState;
		canvas = config.glRenderer;
		sound = config.soundPlayer;
		effectPlayer = config.renderer;
		dialogHost = config.dialogManager;
		purchase = config.purchase;
		effects = config.adController;
	}

	// Picks an entry of bonusMap seeded by the date values; a non-zero mode shifts it by a weekday offset.
	public static int selectTableEntry(int first, int second, int third, int year, int month, int day, int mode) {
		int seed = BoardState.daySerial(first, second, third, year, month, day);
		// Java's % keeps the sign of the dividend, so clamping a negative seed to zero keeps the
		// array index from going negative.
		if (seed < 0) {
			seed = 0;
		}
		int entry;
		if (mode == 0) {
			entry = bonusMap[seed % BoardState.length(bonusMap)];
		} else {
			int weekday = BoardState.dayOfWeek(year, month, day);
			// Weekday 6 gives shift 1, and any other weekday gives 6 minus it, such as 2 giving 4.
			// With seed 10 and a table length of 7 that is (4 + 10) % 7 = 0, while mode 0 would
			// give 10 % 7 = 3.
			int shift = weekday == 6 ? 1 : 6 - weekday;
			entry = bonusMap[(shift + seed) % BoardState.length(bonusMap)];
		}
		return entry;
	}

	// Rotates four (x, y) points stored in pairs around (centerX, centerY).
	public static void rotatePoints(float[] points, float centerX, float centerY, float rotation) {
		// points must hold at least eight floats; only the first four pairs are read and written
		// in place.
		for (int index = 0; index < 4; index++) {
			// atan2 takes the x offset first, so the angle is measured from the +y axis, which is
			// why sin yields x and cos yields y below. For example, (cx, cy + 1) rotated by pi/2
			// gives angle pi/2 and lands on (cx + 1, cy). A point at the center has radius 0 and
			// stays put.
			float angle = (float) Math.atan2(points[index * 2] - centerX, points[index * 2 + 1] - centerY)
			        + rotation;
			float radius = FloatMath.sqrt((points[index * 2] - centerX) * (points[index * 2] - centerX)
			        + (points[index * 2 + 1] - centerY) * (points[index * 2 + 1] - centerY));
			points[index * 2] = FloatMath.sin(angle) * radius + centerX;
			points[index * 2 + 1] = FloatMath.cos(angle) * radius + centerY;
		}
	}

	// Same as selectTableEntry, but reads from itemLayout.
	public static int selectAltTableEntry(int first, int second, int third, int year, int month, int day, int mode) {
		// The clamping and the weekday shift match selectTableEntry, so with tables of equal
		// length both methods read the same position.
		int seed = BoardState.daySerial(first, second, third, year, month, day);
		if (seed < 0) {
			seed = 0;
		}
		int entry;
		if (mode == 0) {
			entry = itemLayout[seed % BoardState.length(itemLayout)];
		} else {
			int weekday = BoardState.dayOfWeek(year, month, day);
			int shift = weekday == 6 ? 1 : 6 - weekday;
			entry = itemLayout[(shift + seed) % BoardState.length(itemLayout)];
		}
		return entry;
	}

	/**
	 * Starts a round: loadPanels runs first, then the counters are zeroed, sceneState becomes 2,
	 * roundTimer becomes 40 and the cursor is placed 120 units above the base point.
	 * purchase.refresh() is called before the scan that reads the purchase flag arrays.
	 */
	void resetGame() {
		int index = 0;
		loadPanels();
		roundStep = 0;
		frameCount = 0;
		roundHits = 0;
		roundMisses = 0;
		roundCombo = 0;
		roundScore = 0;
		displayScale = 1.0F;
		showTitle = false;
		roundTimer = 40;
		sceneState = 2;
		cursorX = GameConfig.baseX;
		cursorY = GameConfig.baseY - 120.0F;
		cursorLocked = false;
		purchase.refresh();
		dialogHost.clear();
		if (pendingPurchaseIndex == -1) {
			// The first purchase that is checked, not consumed and restored becomes pending; index 0 counts as none.
			for (; index < purchase.retryCount; index++) {
				if (purchase.checkedFlags[index] && !purchase.consumedFlags[index] && purchase.restoredFlags[index]) {
					pendingPurchaseIndex = index;
					// A match at index 0 still breaks the loop, so when index 0 qualifies, later
					// qualifying indices are not considered and the field stays -1.
					if (index == 0) {
						pendingPurchaseIndex = -1;
					}
					break;
				}
			}
		}
		startDelay = 150.0F;
		helpers.reset();
		effects.setAdsStopped(true);
	}

	public void update() {
		if (helpers.poll()) {}
	}

	/**
	 * Exactly one poll happens per call. When helpers.roundFinished is set, restartRound zeroes
	 * the round counters before it polls. scrollOffset is recomputed afterwards; for example,
	 * currentStage 3 with scale 2.0 gives 6.0.
	 */
	public void advance() {
		if (helpers.roundFinished) {
			restartRound();
		} else {
			update();
		}
		scrollOffset = currentStage * GameConfig.scale;
	}

	/**
	 * Only the four round counters are cleared here; unlike resetGame, sceneState, roundTimer, the
	 * cursor and the purchase state are left as they are.
	 */
	public void restartRound() {
		roundHits = 0;
		roundMisses = 0;
		roundCombo = 0;
		roundScore = 0;
		update();
	}

	/**
	 * sceneState becomes 5 on the calling thread before NetworkErrorDialog is posted through
	 * runOnUiThread, so the new state is set before that task runs.
	 */
	public void finishOnUiThread() {
		sceneState = 5;
		config.activity.runOnUiThread(new NetworkErrorDialog(this));
	}

	void showShareDialog() {
		// The animation reset and the clearing of touchActive happen whether or not a dialog is
		// shown, and saveData at the end runs in every case.
		shareAnimFrame = 11;
		shareAnimTime = 0.0F;
		touchActive = false;
		// The guard keeps a second dialog from stacking on one already showing; when the guard
		// fails, no dialog and no sound occur, but saveData still runs.
		if (!dialogHost.isShowing() && shareEnabled) {
			dialogIndex = 0;
			dialogStage = 1;
			String title;
			String message;
			String closeLabel;
			if (GameConfig.isJapanese) {
				// labels[1] goes into the title, so it should be set before this call. Each
				// language branch sets dialogStyle to 3, and dialogIndex 0 with dialogStage 1
				// marks the dialog as opened.
				title = BoardState.concat(new Object[] { "\u3010", labels[1], "\u3011" });
				message = BoardState.concat(new Object[] {
				        "\uff33\uff2e\uff33\u6295\u7a3f\u3067\u5373\u30b2\u30c3\u30c8\uff01\n\n" });
				closeLabel = "\u3068\u3058\u308b";
				dialogStyle = 3;
			} else if (GameConfig.isKorean) {
				title = BoardState.concat(new Object[] { "\u3010", labels[1], "\u3011" });
				message = BoardState.concat(new Object[] { "SNS \uc774\uc6a9\ud558\uba74 \ubc14\ub85c GET\n\n" });
				closeLabel = BoardState.concat(new Object[] { "\ub2eb\uae30" });
				dialogStyle = 3;
			} else {
				title = BoardState.concat(new Object[] { "[", labels[1], "]" });
				message = BoardState.concat(new Object[] { "Share with SNS and get it now!\n\n" });
				closeLabel = "CLOSE";
				dialogStyle = 3;
			}
			dialogHost.show(new NoOpTask(this, title, message, closeLabel, null, null));
			sound.play(1100);
		}
		saveData();
	}

	void showShareDialogAlt() {
		shareAltAnimFrame = 11;
		shareAnimTime = 0.0F;
		touchActive = false;
		if (!dialogHost.isShowing() && shareEnabled) {
			// Only shareVariant 0 opens the dialog, and it uses labels[2] and NoOpStringTask,
			// where showShareDialog uses labels[1] and NoOpTask.
			if (shareVariant == 0) {
				dialogIndex = 0;
				dialogStage = 1;
				String title;
				String message;
				String closeLabel;
				if (GameConfig.isJapanese) {
					title = BoardState.concat(new Object[] { "\u3010", labels[2], "\u3011" });
					message = BoardState.concat(new Object[] {
					        "\uff33\uff2e\uff33\u6295\u7a3f\u3067\u5373\u30b2\u30c3\u30c8\uff01\n\n" });
					closeLabel = "\u3068\u3058\u308b";
					dialogStyle = 3;
				} else if (GameConfig.isKorean) {
					title = BoardState.concat(new Object[] { "\u3010", labels[2], "\u3011" });
					message = BoardState.concat(new Object[] { "SNS \uc774\uc6a9\ud558\uba74 \ubc14\ub85c GET\n\n" });
					closeLabel = BoardState.concat(new Object[] { "\ub2eb\uae30" });
					dialogStyle = 3;
				} else {
					title = BoardState.concat(new Object[] { "[", labels[2], "]" });
					message = BoardState.concat(new Object[] { "Share with SNS and get it now!\n\n" });
					closeLabel = "CLOSE";
					dialogStyle = 3;
				}
				dialogHost.show(new NoOpStringTask(this, title, message, closeLabel, null, null));
			}
			// The sound plays whenever the outer guard passes, including for a non-zero
			// shareVariant that shows no dialog.
			sound.play(1100);
		}
		saveData();
	}
}
