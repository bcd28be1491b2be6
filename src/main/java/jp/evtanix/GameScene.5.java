/*
 * Runs the title screen and the start of each play for a game with three ranked modes (stages 0–2)
 * and three event stages (3–5). initStage runs once: it sizes the purchase flag arrays, fills the
 * product list from the shop buttons, sets the layout, background colors, textures and sound ids,
 * then reads saved data. startPlay either opens a share dialog or resets the round, counting and
 * logging plays per stage. returnToTitle puts the menu back, restores volumes and handles ads. The
 * static fields are shared by every instance; gameState is 0 on the title and 1 once a play
 * starts.
 */
package jp.evtanix;

import jp.obdeTia.AdController;
import jp.obdeTia.BoardState;
import jp.obdeTia.DebugFlags;
import jp.obdeTia.DialogManager;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.Renderer;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Sprite;

import play_billing.purchase.Purchase;

/**
 * Instance fields hold the saved counters and the layout, while the statics above them stay shared
 * across instances.
 */
public class GameScene {
	/**
	 * Reset to 0 by resumeStage, initStage, startPlay and returnToTitle, so it counts frames since
	 * the last screen change.
	 */
	public static int frameCount;
	/**
	 * Values 0–2 are the NORMAL, HELL and S.HELL modes and 3–5 the event stages, as the play
	 * logging in startPlay shows; 3 or more turns on bossPhase in initStage.
	 */
	public static int currentStage;
	/**
	 * Set to currentStage * screenWidth, so stage 2 on a 640-wide screen gives 1280; event stages
	 * use -screenWidth instead.
	 */
	public static float scrollOffset;
	public static boolean blinkPhase;
	public static boolean blinkOn;
	public static int comboCount;
	public static boolean clearing;
	public static int[][][] spriteSizes;
	public static int gameState;
	public static float[][] dropletRows;
	public static int dropletAlpha;
	public static int resultPhase;
	public static int soundCount;
	public static int[][] bgColorStart;
	public static int[][] bgColorShift;
	public static int[][] bgColorEnd;
	public static int[][] bgColorAux;
	public EventRecord background;
	public float posY;
	public int hitCount;
	public int marginBottom;
	public boolean dirty;
	public int bestScore;
	public int normalPlayCount;
	public int colIndex;
	public int bonusCount;
	public int elapsedFrames;
	public int continues;
	/**
	 * Filled by collectActiveIndices; only the first activeCount entries are real product indices
	 * and the rest are -1.
	 */
	public int[] activeIndices;
	public int activeCount;
	public int fadeTimer;
	public int initY;
	public int marginRight;
	public int animSpeed;
	public int moveLeftDir;
	public int altShareTimer;
	public int chainLeft;
	public int chainRight;
	public boolean eventClosing;
	public boolean eventActive;
	public int savedMonth;
	public int savedYear;
	public int savedDay;
	public boolean cleared;
	public float scale;
	public int difficulty;
	public float alpha;
	public int roundScore;
	public int roundTimer;
	public int bestLevel;
	public int bonusLives;
	public int clearBannerX;
	public boolean chanceShown;
	public float chanceTimer;
	int playDay;
	public int comboLevel;
	public int coinCount2;
	public int doorY;
	public boolean dragCancelled;
	int volumePercent;
	public GameController gameController;
	public DateTracker availability;
	public int[][] gridDataA;
	public int[][] gridDataB;
	public ShopButton[] buttons;
	public boolean bannerVisible;
	public int cursorX;
	public int cursorY;
	public int cursorState;
	public boolean autoPlay = false;
	int frameTick = 0;
	public boolean active = true;
	public int menuIndex = 0;
	/**
	 * Twelve entries repeat a four-step cycle; one half-cycle sums to 7.3 and the next to -7.3, so
	 * every eight steps end where they began.
	 */
	public final float[] jumpPatternX = { 2.8f, 3.0f, 1.5f, 0.0f, -2.8f, -3.0f, -1.5f, 0.0f, 2.8f, 3.0f, 1.5f, 0.0f };
	public final float[] digitOffsets = { -2.7f, -4.8f, -4.9f, -5.0f, -4.9f, -2.3f, -0.1f, 0.0f, -0.6f, -1.8f, -2.0f,
			-0.6f, -0.1f, 0.0f, -0.5f, -1.0f, -0.1f, 0.0f };
	/**
	 * Five RGB rows; cursorState picks a random row index by the row count.
	 */
	public final int[][] colorPalette = { { 140, 255, 140 }, { 140, 140, 255 }, { 255, 255, 140 }, { 255, 140, 255 },
			{ 140, 255, 255 } };
	/**
	 * Mode names indexed like currentStage 0–2, chosen by GameConfig.isJapanese in initStage.
	 */
	public String[] labels = new String[3];
	public boolean enabled = true;
	boolean loaded = true;
	public Sprite[] sprites = new Sprite[10];
	Sprite[] spriteRects = new Sprite[1];
	boolean hasPending = false;
	String promptText = null;
	String bodyText = null;
	String confirmLabel = null;
	float deltaX = 0.0f;
	float alertDistance = 0.0f;
	public int bonusNormal;
	public int bestNormal;
	public int bestCount;
	public int bestSHell;
	public boolean bossPhase;
	public boolean eventArmed;
	public int cursorIndex;
	public boolean isSyncEnabled;
	public boolean canSkip;
	boolean eventCheckNeeded;
	public int currentDay;
	public int dayIndex;
	int chapterStart;
	int chapterEnd;
	String[] eventNames;
	public boolean fieldVisible;
	public int cursorColumn;
	public int[] loadedLevels;
	public int recordState;
	public boolean titleShown;
	public int continueCooldown;
	public int adCountdown;
	public float[][] animCurves;
	public int[] soundVolumes;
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
	 * The dialogStage step runs at most once, because stage 2 moves to 3 before saving and
	 * reloading.
	 */
	public void resumeStage() {
		frameCount = 0;
		fieldVisible = true;
		loaded = true;
		if (!eventActive) {
			eventCheckNeeded = true;
		}
		if (dialogStage == 2) {
			dialogStage = 3;
			comboLevel = 1;
			saveData();
			loadSaveDataV2();
		}
	}

	/**
	 * Works in two passes over productList.size slots: the first fills every slot with -1, the
	 * second packs in the index of each product that is checked or pending. With four products,
	 * checked[0] and pending[2] give {0, 2, -1, -1} and activeCount 2. activeIndices and the
	 * purchase flag arrays must hold at least productList.size entries.
	 */
	public void collectActiveIndices() {
		activeCount = 0;
		for (int i = 0; i < config.productList.size; i++) {
			activeIndices[i] = -1;
		}
		for (int i = 0; i < config.productList.size; i++) {
			if (purchase.checkedFlags[i] || purchase.pendingFlags[i]) {
				activeIndices[activeCount] = i;
				activeCount++;
			}
		}
	}

	public void initStage() {
		if (DebugFlags.enabled) {
			hasPending = true;
		}

		// Fresh arrays of productCount length replace the old ones, so all flags read false until
		// they are set again.
		this.purchase.retryCount = purchase.productCount;
		purchase.productIds = new String[purchase.productCount];
		purchase.savedStates = new int[purchase.productCount];
		purchase.checkedFlags = new boolean[purchase.productCount];
		purchase.pendingFlags = new boolean[purchase.productCount];
		purchase.consumedFlags = new boolean[purchase.productCount];
		purchase.restoredFlags = new boolean[purchase.productCount];
		// The large layout places the banner at screenHeight - 160; the other layout sits 77 px
		// higher (47 + 30).
		if (config.largeLayout) {
			helpers.setBannerArea(-100.0f, GameConfig.screenHeight - 160, 0.0f, GameConfig.screenHeight - 160);
		} else {
			helpers.setBannerArea(-100.0f, GameConfig.screenHeight - 160 - 47 - 30, 0.0f,
					GameConfig.screenHeight - 160 - 47 - 30);
		}
		// Copies each button's id, name and price into the product list before update(); buttons
		// must be at least productList.size long.
		for (int i = 0; i < config.productList.size; i++) {
			config.productList.ids[i] = buttons[i].id;
			config.productList.names[i] = buttons[i].name;
			config.productList.prices[i] = buttons[i].price;
		}
		config.productList.update();
		canvas.frameInterval = 20;
		canvas.setFrameInterval(20);

		// The EventRecord is built before loadData and the graphics load; startPlay later
		// increments its playCounts for stages 3–5.
		background = new EventRecord(this);
		loadData();

		loadGraphics();

		saveModeData();
		// A loaded coin count of zero is replaced by 50 and saved right away.
		if (coinCount2 == 0) {
			coinCount2 = 50;
			saveData();
		}

		if (currentStage >= 3) {
			scrollOffset = -GameConfig.screenWidth;
			bossPhase = true;
		} else {
			scrollOffset = currentStage * GameConfig.screenWidth;
		}

		// Each of the four color tables needs at least three rows of four 0–255 components; the
		// writes are [row][component].
		bgColorStart[0][0] = 255;
		bgColorStart[0][1] = 255;
		bgColorStart[0][2] = 255;
		bgColorStart[0][3] = 255;
		bgColorStart[1][0] = 255;
		bgColorStart[1][1] = 0;
		bgColorStart[1][2] = 0;
		bgColorStart[1][3] = 255;
		bgColorStart[2][0] = 0;
		bgColorStart[2][1] = 0;
		bgColorStart[2][2] = 0;
		bgColorStart[2][3] = 38;
		bgColorShift[0][0] = 255;
		bgColorShift[0][1] = 255;
		bgColorShift[0][2] = 255;
		bgColorShift[0][3] = 255;
		bgColorShift[1][0] = 255;
		bgColorShift[1][1] = 255;
		bgColorShift[1][2] = 255;
		bgColorShift[1][3] = 255;
		bgColorShift[2][0] = 57;
		bgColorShift[2][1] = 3;
		bgColorShift[2][2] = 124;
		bgColorShift[2][3] = 255;
		bgColorEnd[0][0] = 0;
		bgColorEnd[0][1] = 0;
		bgColorEnd[0][2] = 255;
		bgColorEnd[0][3] = 255;
		bgColorEnd[1][0] = 0;
		bgColorEnd[1][1] = 0;
		bgColorEnd[1][2] = 0;
		bgColorEnd[1][3] = 255;
		bgColorEnd[2][0] = 255;
		bgColorEnd[2][1] = 255;
		bgColorEnd[2][2] = 255;
		bgColorEnd[2][3] = 255;
		bgColorAux[0][0] = 0;
		bgColorAux[0][1] = 0;
		bgColorAux[0][2] = 255;
		bgColorAux[0][3] = 255;
		bgColorAux[1][0] = 0;
		bgColorAux[1][1] = 0;
		bgColorAux[1][2] = 0;
		bgColorAux[1][3] = 255;
		bgColorAux[2][0] = 255;
		bgColorAux[2][1] = 255;
		bgColorAux[2][2] = 255;
		bgColorAux[2][3] = 255;
		// initY and fadeTimer are 300 and 70 for the large layout, otherwise 220 and 50.
		if (config.largeLayout) {
			initY = 300;
			fadeTimer = 70;
		} else {
			initY = 220;
			fadeTimer = 50;
		}
		cursorX = 0;
		frameCount = 0;
		chanceTimer = 15.0f;
		gameState = 0;
		cursorY = dialogHost.random(3);
		cursorState = dialogHost.random(BoardState.rowCount(colorPalette));

		labels[0] = GameConfig.isJapanese ? "ノーマルモード" : "NORMAL MODE";
		labels[1] = GameConfig.isJapanese ? "ジゴクモード" : "HELL MODE";
		labels[2] = GameConfig.isJapanese ? "S.ジゴクモード" : "S.HELL MODE";
		bonusLives = 1;
		initLayout();
		initPanels();

		helpers.loadSprites(sprites);
		// Every loaded sprite gets the same 1024-based texture coordinates.
		for (int i = 0; i < BoardState.count(sprites); i++) {
			canvas.setTexCoords(sprites[i], 0.0f, 1024.0f, 1024.0f, 1024.0f, 0.0f, 0.0f, 1024.0f, 1024.0f);
		}
		// The language picks the texture prefix; the loop after it starts at index 1, so index 0
		// is not passed to initTexture here.
		if (GameConfig.isJapanese) {
			helpers.loadTextures(helpers.titleSprites, BoardState.count(helpers.titleSprites), "v2_t");
		} else {
			helpers.loadTextures(helpers.titleSprites, BoardState.count(helpers.titleSprites), "v2_t_e");
		}
		for (int i = 1; i < BoardState.count(helpers.titleSprites); i++) {
			helpers.initTexture(helpers.titleSprites, i);
		}
		prepareBonus();

		blinkPhase = false;

		helpers.resetEffects();

		clearing = false;
		clearBannerX = 568;
		// The inset layout adds fixed margins; otherwise all four values are 0.
		if (config.insetLayout) {
			marginRight = 35;
			animSpeed = 62;
			hitCount = 84;
			marginBottom = 70;
		} else {
			marginBottom = 0;
			hitCount = 0;
			animSpeed = 0;
			marginRight = 0;
		}

		// Copies one level per stage from effectPlayer; loadedLevels must be at least
		// stageList.size long.
		for (int i = 0; i < config.stageList.size; i++) {
			loadedLevels[i] = effectPlayer.levels[i];
		}

		checkStart();
		// Goes up by one on each initStage, after checkStart.
		continueCooldown++;

		sound.load("hero_menu_ok", 1100);
		helpers.setClickSound(1100);
		sound.load("hero_explose_chara", 1101);
		sound.load("hero_dead", 1102);
		sound.load("hero_start_stereo", 1103);
		sound.load("hero_continue_stereo", 1104);
		sound.load("hero_backto_title", 1105);
		sound.load("hero_grave_boyon", 1106);
		sound.load("hero_level_up", 1108);

		// Ids 1300–1304 all hold the star1 clip and 1305–1309 the star2 clip, so which clip plays
		// depends only on the id range.
		sound.load("hero_review_star1_stereo", 1300);
		sound.load("hero_review_star1_stereo", 1301);
		sound.load("hero_review_star1_stereo", 1302);
		sound.load("hero_review_star1_stereo", 1303);
		sound.load("hero_review_star1_stereo", 1304);
		sound.load("hero_review_star2_stereo", 1305);
		sound.load("hero_review_star2_stereo", 1306);
		sound.load("hero_review_star2_stereo", 1307);
		sound.load("hero_review_star2_stereo", 1308);
		sound.load("hero_review_star2_stereo", 1309);

		effectPlayer.loadSound("hero_card_get", 1107);
		// A normal play count of zero after loading marks this launch as the first.
		if (normalPlayCount == 0) {
			availability.setFirstLaunch(true);
		}

		availability.setLastDate(savedYear, savedMonth, savedDay);

	}

	// Message telling when the next event appears, in the current language.
	String describeNextAppearance() {

		// The same branching repeats for Japanese, Korean and English. When today's dayOfWeek is 0
		// or 6 and the hour is before chapterStart, the message names today at chapterStart with
		// eventNames[currentDay]. Otherwise it names the next day at chapterEnd with
		// eventNames[dayIndex]: day 6 says Sunday and any other day says Saturday. For example,
		// day 0 at hour 10 with chapterStart 12 gives today at 12; day 3 gives Saturday. A null
		// name drops the bracketed part.
		return GameConfig.isJapanese
				? ((BoardState.dayOfWeek() != 0 && BoardState.dayOfWeek() != 6 || BoardState.hour() >= chapterStart)
						? (BoardState.dayOfWeek() == 6
								? (eventNames[dayIndex] != null
										? BoardState.concat("次回は日曜日の", chapterEnd, "時に【", eventNames[dayIndex],
												"】が出現予定☆")
										: BoardState.concat("次回は日曜日の", chapterEnd, "時に出現予定☆"))
								: (eventNames[dayIndex] != null
										? BoardState.concat("次回は土曜日の", chapterEnd, "時に【", eventNames[dayIndex],
												"】が出現予定☆")
										: BoardState.concat("次回は土曜日の", chapterEnd, "時に出現予定☆")))
						: (eventNames[currentDay] != null
								? BoardState.concat("今日の", chapterStart, "時に【", eventNames[currentDay], "】が出現予定☆")
								: BoardState.concat("今日の", chapterStart, "時に出現予定☆")))
				: GameConfig.isKorean
						? ((BoardState.dayOfWeek() != 0 && BoardState.dayOfWeek() != 6
								|| BoardState.hour() >= chapterStart)
										? (BoardState.dayOfWeek() == 6
												? (eventNames[dayIndex] != null
														? BoardState.concat("다음은 일요일", chapterEnd, "때【",
																eventNames[dayIndex], "】가 출현 예정")
														: BoardState.concat("다음은 일요일", chapterEnd, "때 출현 예정"))
												: (eventNames[dayIndex] != null
														? BoardState.concat("다음은 토요일", chapterEnd, "때【",
																eventNames[dayIndex], "】가 출현 예정")
														: BoardState.concat("다음은 토요일", chapterEnd, "때 출현 예정")))
										: (eventNames[currentDay] != null
												? BoardState.concat("오늘", chapterStart, "때【", eventNames[currentDay],
														"】가 출현 예정")
												: BoardState.concat("오늘", chapterStart, "때 출현 예정")))
						: ((BoardState.dayOfWeek() != 0 && BoardState.dayOfWeek() != 6
								|| BoardState.hour() >= chapterStart)
										? (BoardState.dayOfWeek() == 6
												? (eventNames[dayIndex] != null
														? BoardState.concat("[", eventNames[dayIndex],
																"] will be available on ", chapterEnd,
																":00 next Sunday.")
														: BoardState.concat("Next will be available on ", chapterEnd,
																":00 next Sunday."))
												: (eventNames[dayIndex] != null
														? BoardState.concat("[", eventNames[dayIndex],
																"] will be available on ", chapterEnd,
																":00 next Saturday.")
														: BoardState.concat("Next will be available on ", chapterEnd,
																":00 next Saturday.")))
										: (eventNames[currentDay] != null
												? BoardState.concat("[", eventNames[currentDay],
														"] will be available on ", chapterStart, ":00 today.")
												: BoardState.concat("Next will be available on ", chapterStart,
														":00 today.")));

	}

	public void tick() {
	}

	public void startPlay() {
		// When a share counter reaches 11 for HELL/difficulty 0 or S.HELL/difficulty 1, a dialog
		// opens and none of the round resets below run.
		if (currentStage == 1 && difficulty == 0 && moveLeftDir == 11) {
			showShareDialog();
		} else if (currentStage == 2 && difficulty == 1 && altShareTimer == 11) {
			showShareDialogAlt();
		} else {
			restoreBonus();
			gameState = 1;
			frameCount = 0;
			helpers.resetState();
			blinkOn = true;
			comboCount = 0;
			alpha = 0.0f;
			scale = 0.0f;
			blinkPhase = true;
			// Clears only the first value of the first five curves; animCurves needs at least five
			// rows.
			for (int i = 0; i < 5; i++) {
				animCurves[i][0] = 0.0f;
			}

			// The counters, logging and date checks below run only when not clearing; the resets
			// after this block run either way.
			if (!clearing) {

				sound.play(1103);
				bonusNormal = 0;
				helpers.playTimer.reset();
				elapsedFrames = 0;
				cleared = false;
				playDay = currentDay;
				// Equals bonusLives, plus one when the chance was shown; after initStage's
				// bonusLives of 1 that gives 2.
				bestLevel = bonusLives;
				if (chanceShown) {
					bestLevel++;
				}
				bestScore++;

				if (currentStage == 0) {
					normalPlayCount++;
				}
				if (currentStage == 1) {
					colIndex++;
				}
				if (currentStage == 2) {
					bonusCount++;
				}
				if (currentStage == 3) {
					background.playCounts[0]++;
				}
				if (currentStage == 4) {
					background.playCounts[1]++;
				}
				if (currentStage == 5) {
					background.playCounts[2]++;
				}

				// Lays out n droplet rows with integer division by n. With n = 4, [0] becomes 25,
				// 50, 75, 100 and [3] becomes 300, 238, 176, 114, because 250 / 4 truncates to 62.
				// [3] then scales half of sprite width spriteSizes[6][48][2], and [1] is a random
				// x that can start that far left of viewLeft.
				if (dropletAlpha > 0) {
					for (int i = 0; i < BoardState.rowCount(dropletRows); i++) {
						dropletRows[i][0] = 100 / BoardState.rowCount(dropletRows)
								+ (100 / BoardState.rowCount(dropletRows)) * i;
						dropletRows[i][2] = GameConfig.viewHeight / 2 - 100
								+ ((GameConfig.screenHeight / 2 + 100) / BoardState.rowCount(dropletRows)) * i;
						dropletRows[i][3] = 300 - (250 / BoardState.rowCount(dropletRows)) * i;
						dropletRows[i][4] = dialogHost.random(4);
						dropletRows[i][1] = GameConfig.viewLeft
								- ((spriteSizes[6][48][2] / 2) * (dropletRows[i][3] / 100.0f))
								+ dialogHost.random(GameConfig.screenWidth
										+ ((spriteSizes[6][48][2] / 2) * (dropletRows[i][3] / 100.0f)))
								+ dialogHost.random((spriteSizes[6][48][2] / 2) * (dropletRows[i][3] / 100.0f));
					}
				}
				helpers.playTimer.reset();
				int saveBonusLv;
				int saveClearBonusLv;
				int descentLevel;
				// saveBonusLv, saveClearBonusLv and descentLevel hold year, month and day;
				// dateMode 1 takes them from helpers instead of the clock.
				if (helpers.dateMode == 1) {
					saveBonusLv = helpers.dateYear;
					saveClearBonusLv = helpers.dateMonth;
					descentLevel = helpers.dateDay;
				} else {
					saveBonusLv = BoardState.nowYear();
					saveClearBonusLv = BoardState.nowMonth();
					descentLevel = BoardState.nowDay();
				}

				eventCheckNeeded = true;

				// With sync on, the count goes up before the date check.
				if (isSyncEnabled) {
					availability.countUp();
					availability.checkDate(saveBonusLv, saveClearBonusLv, descentLevel);
				}
				if (currentStage == 0) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("NORMAL"));
				}
				if (currentStage == 1) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("HELL"));
				}
				if (currentStage == 2) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("S.HELL"));
				}

				if (currentStage == 3) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("EVENT1"));
				}
				if (currentStage == 4) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("EVENT2"));
				}
				if (currentStage == 5) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("EVENT3"));
				}
				// Event trial plays are logged while the event is active. Otherwise the first
				// boss-phase play sets eventArmed, so this log with its incremented cursorIndex
				// fires once while eventArmed stays set.
				if (bossPhase && eventActive) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("event"),
							BoardState.concat("trial"));
				}
				if (bossPhase && !eventArmed && !eventActive) {
					eventArmed = true;
					cursorIndex++;
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("event"),
							BoardState.concat("playMonthCt" + cursorIndex));
				}
			}
			canvas.frameInterval = 20;
			helpers.clearEffects();

			// A chain side in state 2 is set back to -1 at each start.
			if (chainLeft == 2) {
				chainLeft = -1;
			}
			if (chainRight == 2) {
				chainRight = -1;
			}
			dirty = false;
			eventClosing = false;
			doorY = 0;
			roundTimer = 0;
			roundScore = 0;
			titleShown = false;
			cursorColumn = -1;
			int saveBonusLv;
			int saveClearBonusLv;
			int descentLevel;
			// The date is resolved again on every start, including the clearing path; here
			// checkDate runs without countUp.
			if (helpers.dateMode == 1) {
				saveBonusLv = helpers.dateYear;
				saveClearBonusLv = helpers.dateMonth;
				descentLevel = helpers.dateDay;
			} else {
				saveBonusLv = BoardState.nowYear();
				saveClearBonusLv = BoardState.nowMonth();
				descentLevel = BoardState.nowDay();
			}
			if (isSyncEnabled) {
				availability.checkDate(saveBonusLv, saveClearBonusLv, descentLevel);
			}
			// The distance is set before the save and the two reloads that end every started
			// round.
			alertDistance = 150.0f;
			saveData();
			loadSaveDataV2();
			loadModeData();
		}
	}

	void returnToTitle() {
		prepareBonus();
		gameState = 0;
		cursorX = 0;
		frameCount = 0;
		// Here bossPhase, not currentStage, decides the offset.
		if (bossPhase) {
			scrollOffset = -GameConfig.screenWidth;
		} else {
			scrollOffset = currentStage * GameConfig.screenWidth;
		}
		resultPhase = 0;
		loaded = true;
		sound.play(1105);
		sound.setCurrent(1105);
		dragCancelled = false;
		// At 100 percent each channel gets soundVolumes[i] unchanged, on id 1000 + i, so i = 0
		// sets id 1000; soundVolumes needs soundCount entries.
		volumePercent = 100;
		for (int i = 0; i < soundCount; i++) {
			sound.setVolume(soundVolumes[i] * (volumePercent / 100.0f), i + 1000);
		}
		titleShown = true;
		// recordState becomes 1 when the current ranked mode already has a best above zero; this
		// method never sets it back to 0.
		if (currentStage == 0 && bestNormal > 0 || currentStage == 1 && bestCount > 0
				|| currentStage == 2 && bestSHell > 0) {
			recordState = 1;
		}
		checkStart();
		// Sync turns on only when at least one continue exists and skipping is allowed.
		if (continues >= 1 && canSkip) {
			isSyncEnabled = true;
		}
		config.update();
		loadSaveDataV2();
		helpers.backToTitle();
		effects.load();
		// The countdown is set only when the ad is ready; it is shown when nothing is showing and
		// ownedFlags[2] is false.
		if (effects.isReady()) {
			adCountdown = 5;
		}
		cursorY = dialogHost.random(3);
		cursorState = dialogHost.random(BoardState.rowCount(colorPalette));
		if (!effects.isShowing() && !purchase.ownedFlags[2]) {
			effects.show();
		}
		// config.update runs both before the reloads and again after the ad handling.
		config.update();
	}

	/**
	 * saveData runs after startPlay even when startPlay only opened a share dialog.
	 */
	public void beginPlay() {
		startPlay();
		saveData();
	}
}
