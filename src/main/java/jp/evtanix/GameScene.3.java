/*
 * Runs the whole screen logic of the game one frame at a time through updateAndDraw. Each call
 * reads the clock, handles menu requests, dialogs, the weekend event and chance-time schedule,
 * mode swiping, the in-app shop and touch buttons. When a play ends it settles the scores, then
 * draws the background, the result screen, the bottom bar, the shop overlay and the fades. Almost
 * all state lives in fields that survive between frames; the static ones hold one copy shared by
 * every instance. Touch fields are filled elsewhere and consumed through one-shot gates
 * (tapAvailable, swipeAllowed, flickReady, restoreReady), which only re-arm on a frame with no
 * touch. gameState moves 0 → 1 → 2 → 3, or 1 → 3 directly. shopState moves 0 → 1 → 2 → 3 ⇄ 4 and
 * drops back to 1 when the shop is closed.
 */
package jp.evtanix;

import android.util.FloatMath;

import jp.obdeTia.AdManager;
import jp.obdeTia.Analytics;
import jp.obdeTia.GameBase;
import jp.obdeTia.GameMain;
import jp.obdeTia.Platform;
import jp.obdeTia.Ranking;
import jp.obdeTia.Renderer;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Texture;

import play_billing.purchase.Purchase;

public class GameScene {
	/**
	 * Frame counter for the current phase. It is reset to 0 when a play ends, when the impact
	 * sequence finishes and when the shop closes, and it wraps at 2100000000. Timings such as the
	 * 123-frame impact sequence, the star stagger and the frameCount % 8 blinking all count from
	 * the start of the phase.
	 */
	public static int frameCount;
	/**
	 * Selects which record set is used: 0 uses normalBest, 1 uses hellBest and 2 uses
	 * superHellBest. The event page sets it to eventStage + 3, so any value of 3 or more means an
	 * event stage.
	 */
	public static int currentMode;
	/**
	 * Horizontal scroll of the mode pages in pixels. Mode n sits at n * viewWidth and the event
	 * page at -viewWidth, so with viewWidth 480 the mode 1 page is at 480. The background colour
	 * blend and all page-relative drawing are derived from this value.
	 */
	public static float modeScroll;
	public static boolean introVisible;
	public static boolean flashOn;
	/**
	 * Set above zero elsewhere to end a play. A value of 1 passes through the impact animation
	 * (gameState 2) and the continue offer. Any other positive value goes straight to the result
	 * screen.
	 */
	public static int resultType;
	public static float characterX;
	public static float characterY;
	public static int backgroundFrame;
	public static boolean continuing;
	public static int impactFrame;
	/**
	 * Rectangles indexed [sheet][sprite][x, y, width, height] into textures. This code draws most
	 * sprites at width / 2 by height / 2, and the hit boxes use the same halved sizes, often
	 * halved again to find a centre.
	 */
	public static int[][][] spriteRects;
	/**
	 * The same layout of rectangles for the shop sheets, which are drawn from shopTextures when
	 * drawSprite or drawSpriteSized gets 1 as its first argument.
	 */
	public static int[][][] shopSpriteRects;
	/**
	 * Phase of the screen: 0 is the mode page with the start button, 1 counts a running play, 2
	 * plays the impact animation after a resultType of 1, and 3 shows the result. Accepting a
	 * continue puts it back to 1.
	 */
	public static int gameState;
	/**
	 * One-shot tap gate. Each button handler clears it after acting, and it only turns true again
	 * on a frame with no touch, so holding a finger down fires at most one button.
	 */
	public static boolean tapAvailable;
	public static int backgroundLayers;
	/**
	 * Horizontal camera shake for each continue frame, indexed by continueFrame - 22 once the
	 * curtains start moving.
	 */
	public static final int[] continueShake;
	/**
	 * [frame][x scale, y scale] of the continue button for continue frames 1 to 12, read at index
	 * continueFrame - 1.
	 */
	public static final float[][] continueScales;
	/**
	 * Per-shard launch values: [0] is a rotation in degrees, [1] a size divided by 100 and
	 * multiplied by the shard sprite's half width, and [2..3] and [4..5] are start and target
	 * offsets from the character, halved when used.
	 */
	public static final int[][] shardParams;
	/**
	 * [step][x, y] shake applied after impact, halved when used. Once the step runs past the
	 * table, the last row is held.
	 */
	public static final int[][] impactShake;
	/**
	 * Per floater: [alpha percent, x, y, scale percent, flip variant 0..3]. They are moved and
	 * respawned only while gameState is not 0.
	 */
	public static float[][] floaters;
	public static int floaterAlpha;
	/**
	 * Fill fraction of the result gauge for each gaugeFrame. The character can only start a blink
	 * once the gauge reaches the last entry.
	 */
	public static final float[] gaugeHeights;
	public static int fadeRed;
	public static int fadeGreen;
	public static int fadeBlue;
	public static int fadeAlpha;
	/**
	 * [mode][star] scores for the five stars. The result screen fills a star when score >= its
	 * threshold.
	 */
	public static int[][] starThresholds;
	/**
	 * [0] holds the alpha and [1] the scale for each animation frame of a result star, stepped
	 * through by starStates[star][0].
	 */
	public static final float[][] starAnimation;
	public static int soundSlotCount;
	public static int[][] bgColors;
	public static int[][] eventBgColors;
	public static int[][] layerColors;
	public static int[][] eventLayerColors;
	/**
	 * Set just before every slide that the code starts on its own (progress, unlock or event
	 * arrival). It is cleared once an event arrival has been announced.
	 */
	public boolean autoSlide;
	/**
	 * Per-stage event arrays (bestScores, playCounts, playTimes, totalScores). Stage 0 counts also
	 * decide when chance time starts and ends.
	 */
	public EventRecord eventRecord;
	public float touchX;
	public float touchY;
	public float lastTouchX;
	public int buyButtonOffset;
	public float shopFade;
	public boolean soldOut;
	public int purchasingItem;
	/**
	 * Top-left corner of the scrolling checker pattern behind the shop. It drifts one pixel per
	 * frame and wraps every 120 pixels.
	 */
	float checkerX;
	float checkerY;
	public int itemPriceCode;
	public boolean shopBlink;
	public int adCounter;
	public int launchCount;
	public int normalPlays;
	public int hellPlays;
	public int superHellPlays;
	public int playFrames;
	public int normalPlaySeconds;
	public int hellPlaySeconds;
	public float lastTouchY;
	public boolean touching;
	public boolean touchActive;
	public boolean released;
	public boolean releaseHandled;
	public boolean touchReset;
	/**
	 * 0 means billing has listed no item yet and 1 means the shop is available but closed. 2 waits
	 * for store details, 3 is browsing and 4 is sliding between items; any value of 2 or more
	 * means the overlay is up.
	 */
	public int shopState;
	public int shopIndex;
	public int previousShopItem;
	public int[] shopItems;
	public int shopItemCount;
	public int shopScroll;
	/**
	 * Sign of the running item slide: -1 moves to the next item, 1 to the previous one and 0 means
	 * at rest. It is multiplied with shopScrollSpeed each frame.
	 */
	public int shopScrollSpeed;
	public int shopDirection;
	/**
	 * Cycles 0..69. Starting a slide sets it to 40, where the selected-item glow fade (1 -
	 * shopPulse / 40) is zero, so the glow reappears only after it wraps to 0.
	 */
	public int shopPulse;
	public int shopSpacing;
	public int shopOffsetY;
	/**
	 * Reaching exactly 10 triggers an automatic slide to mode 1 and its announcement on the idle
	 * screen.
	 */
	public int hellProgress;
	public int superHellProgress;
	/**
	 * 1 means the unlock announcement is pending. 2 means it has been shown, and then the page
	 * icon blinks on the bottom bar.
	 */
	public int hellUnlock;
	public int superHellUnlock;
	public boolean eventActive;
	public boolean eventArrived;
	public boolean eventBlink;
	public boolean chanceActive;
	public int startMonth;
	public int startYear;
	public int startDay;
	int currentHour;
	public int superHellPlaySeconds;
	public boolean eventNewRecord;
	public boolean newRecord;
	public int lastBest;
	/**
	 * Pixels by which the icon row is shifted right. The impact end sets it to 100 and each frame
	 * halves it, so the icons slide in; hits are ignored until it reaches 0.
	 */
	public float iconSlide;
	public int unlockedLevel;
	/**
	 * Added to modeScroll each frame. While it is nonzero, arrow taps, flicks and the icon row are
	 * ignored.
	 */
	public float modeScrollSpeed;
	/**
	 * Frames left in a page slide. While it is nonzero, dialogs, the start button and most
	 * best-score rows wait, and the frame where it is 1 flips slideDirection.
	 */
	int slideFrames;
	public int blinkFrame;
	public int blinkWait;
	/**
	 * Continues left, drawn as filled hearts over the hearts outlines. Accepting a continue spends
	 * one.
	 */
	public int continues;
	public int hearts;
	public int continueFrame;
	public int curtainX;
	public boolean chanceShown;
	/**
	 * Frames of a black fade left. The overlay alpha is fadeOut / 15 * 255, so 15 is opaque and 6
	 * gives 102. Reaching 0 restores the banner.
	 */
	public float fadeOut;
	public int tweetPromptLaunches;
	public boolean rankingUpdated;
	public int gaugeFrame;
	public boolean impactSound;
	int dimAlpha;
	public boolean dimming;
	public ChanceTimer chanceTimer;
	public EventNotifier eventNotifier;
	public int[][] itemSprites;
	public int[][] itemLayouts;
	public Effect[] effects;
	public boolean shopJustClosed;
	public int ticks;
	public int resultMessage;
	public int resultColor;
	/**
	 * Nonzero while an interstitial counts as shown. In the wide layout it lifts the continue hit
	 * box by 20 pixels; it is cleared whenever ads.hide is called here.
	 */
	int interstitialShown = 0;
	public boolean buttonsEnabled = true;
	public int pageIndex = 0;
	/**
	 * Twelve x offsets applied while (ticks + 60) % 90 < 12, giving a short shake of the
	 * free-offer text once every 90 ticks.
	 */
	public final float[] wobbleOffsets = {2.8F, 3.0F, 1.5F, 0.0F, -2.8F, -3.0F, -1.5F, 0.0F, 2.8F, 3.0F, 1.5F, 0.0F};
	/**
	 * Eighteen y offsets for a hop. The phase is (ticks + 15) % 90, and past the table the last
	 * entry (0) is held for the rest of the cycle.
	 */
	public final float[] jumpOffsets = {-2.7F, -4.8F, -4.9F, -5.0F, -4.9F, -2.3F, -0.1F, 0.0F, -0.6F, -1.8F, -2.0F, -0.6F, -0.1F,
			0.0F, -0.5F, -1.0F, -0.1F, 0.0F};
	/**
	 * Candidate RGB colours for the result; resultColor holds a random index into this table.
	 */
	public final int[][] resultColors = {{140, 255, 140}, {140, 140, 255}, {255, 255, 140}, {255, 140, 255}, {140, 255, 255}};
	public String[] resultTexts = new String[3];
	public boolean firstFrame = true;
	public String chanceMessage = null;
	/**
	 * One-shot request to check the chance timer. It is true at start and re-armed when the shop
	 * closes, so the start and end messages are looked at only then.
	 */
	boolean checkChance = true;
	public Texture[] textures = new Texture[10];
	Texture[] shopTextures = new Texture[1];
	boolean pausePending = false;
	String dialogTitle = null;
	String dialogMessage = null;
	String positiveLabel = null;
	String neutralLabel = null;
	String negativeLabel = null;
	/**
	 * Number of ad slots positioned each frame. Only activeAdSlot sits on screen; the others are
	 * kept 200 pixels lower.
	 */
	int adSlots = 4;
	float bannerShake = 0.0F;
	float bannerSway = 0.0F;
	int activeAdSlot = 0;
	float bannerDrop = 0.0F;
	String[] itemTexts = new String[3];
	public String[][] itemInfo;
	public boolean flickReady;
	public int pointerCount;
	public int holdFrames;
	public boolean reviewed;
	public int pendingItem;
	boolean suspended;
	public int resultCount;
	public int hellLockTime;
	public int superHellLockTime;
	public int score;
	public int normalBest;
	public int hellBest;
	public int superHellBest;
	public int normalTotal;
	public int hellTotal;
	public int superHellTotal;
	public boolean[] newRecords;
	public boolean eventMode;
	public boolean noRecords;
	public float scrollBounce;
	int slideDirection;
	float slideProgress;
	public boolean dayChanged;
	public boolean monthSeen;
	public boolean eventUnlocked;
	int currentYear;
	int currentMonth;
	int currentDay;
	int currentWeek;
	int currentWeekday;
	public int chanceScoreLimit;
	boolean eventDirty;
	public int eventStage;
	public int savedEventStage;
	public int nextEventStage;
	int eventWeek;
	int nextEventWeek;
	/**
	 * Display names indexed by eventStage, spliced into the event arrival message when the stage
	 * is not 0.
	 */
	String[] eventStageNames;
	int lastDay;
	int lastMonth;
	public int feedbackState;
	public boolean rankingBadge;
	public int tapCooldown;
	public boolean restoreReady;
	boolean swipeAllowed;
	public boolean characterBobbing;
	/**
	 * Per layer: [alpha, x, y, size]. Layer 0 drives the burst sprites and layers 1 and 2 the two
	 * rings.
	 */
	public float[][] impactLayers;
	/**
	 * Per shard: [alpha, x, y, target x, target y, size, variant added to sprite 39, velocity x,
	 * velocity y].
	 */
	public float[][] shards;
	public float shakeX;
	public float shakeY;
	public int clearSoundIndex;
	public int missSoundIndex;
	/**
	 * [star][0] is the current animation frame of each result star, used as an index into
	 * starAnimation.
	 */
	public float[][] starStates;
	public int[][] eventStarThresholds;
	/**
	 * Volumes captured when the impact starts and reapplied every frame during impact, result and
	 * continue.
	 */
	public int[] savedVolumes;
	int pendingDialog;
	/**
	 * Three queued menu requests: [0] opens support, [1] requests the inventory and [2] starts a
	 * purchase. Each one runs once and only while the transition position is under 100.
	 */
	boolean[] menuRequests;
	/**
	 * 2 after an inventory or purchase request, 3 to grant the next unlock on the idle screen, and
	 * -1 once granted. Every change is saved with saveFlags.
	 */
	int purchaseStep;
	GameMain main;
	GameBase base;
	Renderer renderer;
	SoundPlayer sound;
	Ranking ranking;
	Platform platform;
	Purchase billing;
	AdManager ads;

	// Runs one frame: updates menus, events, shop and results, then draws the screen.
	public void updateAndDraw() {
		// Reads today's date and time every frame. The weekday and week drive the weekend event
		// test; the year, month and day feed the stage calculation unless fixedDate supplies them.
		this.currentYear = GameBase.year();
		this.currentMonth = GameBase.month();
		this.currentDay = GameBase.day();
		currentWeek = GameBase.week();
		currentHour = GameBase.hour();
		currentWeekday = GameBase.weekday();
		// Runs once per instance: every ad slot except slot 0 gets a delay of 50 before anything
		// is shown.
		if (firstFrame) {
			firstFrame = false;
			for (int slot = 1; slot < adSlots; slot++) {
				ads.setDelay(slot, 50);
			}
		}
		if (tapCooldown > 0) {
			tapCooldown--;
		}
		// Wraps well below Integer.MAX_VALUE (2147483647), so the counter can never overflow into
		// negative values that would break the % tests.
		frameCount++;
		if (frameCount >= 2100000000) {
			frameCount = 0;
		}
		ticks++;
		// True only while all three best scores are 0. It hides the ad-wall and more-apps flick
		// actions, the ad arrows and the share icons until the first score exists.
		if (this.normalBest == 0 && hellBest == 0 && superHellBest == 0) {
			noRecords = true;
		} else {
			noRecords = false;
		}
		if (fadeOut > 0.0F) {
			fadeOut -= 1.0F;
			if (fadeOut == 0.0F) {
				this.base.restoreBanner();
			}
		}
		// The first frame on which billing lists any item moves the shop from 0 to 1. The shop
		// icon starts blinking and the new state is saved at once.
		if (shopState == 0) {
			for (int item = 0; item < billing.itemCount; item++) {
				if (billing.listed[item]) {
					shopState = 1;
					shopBlink = true;
					saveData();
					break;
				}
			}
		}
		if (main.transition.alpha() == 0.0F && !platform.isDialogShowing()) {
			pendingDialog = -1;
		}
		// Requests are acted on only while the transition position is under 100, and each flag is
		// cleared before it runs, so one request fires once. When offline the request is dropped
		// after the notice.
		if (main.transition.position() < 100.0F) {
			if (menuRequests[0]) {
				pendingDialog = -1;
				menuRequests[0] = false;
				if (platform.isOnline()) {
					this.base.setShareMode(0);
					platform.openSupport();
				} else {
					platform.showOfflineNotice();
				}
			}
			if (menuRequests[1]) {
				pendingDialog = -1;
				menuRequests[1] = false;
				if (platform.isOnline()) {
					this.base.setShareMode(0);
					// purchaseStep 2 is saved so the pending flow survives a restart. A later
					// value of 3 is what grants the unlock below.
					requestInventory();
					purchaseStep = 2;
					saveFlags();
				} else {
					platform.showOfflineNotice();
				}
			}
			if (menuRequests[2]) {
				pendingDialog = -1;
				menuRequests[2] = false;
				if (platform.isOnline()) {
					requestPurchase((String) null);
					purchaseStep = 2;
					saveFlags();
				} else {
					platform.showOfflineNotice();
				}
			}
		}
		// feedbackState 1 shows the thank-you text in the device language once. Setting it to -1
		// and saving stops it from repeating.
		if (!platform.isDialogShowing() && feedbackState == 1) {
			if (GameMain.japanese) {
				platform.showMessage((String) null,
						GameBase.concat(new Object[]{"\u3054\u5354\u529b\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\uff01\n\u7686\u69d8\u306e\u3054\u611f\u60f3\u4e00\u3064\u4e00\u3064\u3092\n\u53c2\u8003\u306b\u3055\u305b\u3066\u3044\u305f\u3060\u304d\u307e\u3059\uff01"}));
			} else if (GameMain.korean) {
				platform.showMessage((String) null,
						GameBase.concat(new Object[]{"\ub3c4\uc640\uc8fc\uc154\uc11c \uac10\uc0ac\ud569\ub2c8\ub2e4!\n\uc5ec\ub7ec\ubd84\uc758 \uc18c\uc911\ud55c \uc758\uacac \ud558\ub098\ud558\ub098\n\ub193\uce58\uc9c0 \uc54a\uace0 \ucc38\uace0\ud558\uaca0\uc2b5\ub2c8\ub2e4!"}));
			} else {
				platform.showMessage((String) null, GameBase.concat(new Object[]{"Thank you!\nYour comments are important to us!"}));
			}
			feedbackState = -1;
			saveFlags();
		}
		// Idle-screen prompts are only considered on the mode page, with no slide running and no
		// dialog. Each block repeats the dialog check so that a dialog already reported as showing
		// holds back the rest.
		if (gameState == 0 && slideFrames == 0 && !platform.isDialogShowing()) {
			// A tweetPromptLaunches of 0 or less disables the prompt. Otherwise it appears once
			// launchCount reaches that number, with Japanese, Korean or English labels chosen by
			// the GameMain flags as everywhere in this method.
			if (!platform.isDialogShowing() && launchCount >= tweetPromptLaunches && tweetPromptLaunches > 0) {
				if (GameMain.japanese) {
					dialogTitle = GameBase.concat(new Object[]{"\uff5e\u65b0\u4f5c\u304a\u77e5\u3089\u305b\u30c4\u30a4\u30fc\u30c8\uff5e"});
					dialogMessage = GameBase.concat(new Object[]{"\u65b0\u4f5c\u30a2\u30d7\u30ea\u304c\u51fa\u305f\u3068\u304d\u306e\u307f\n\u30b7\u30f3\u30d7\u30eb\u306b\u304a\u77e5\u3089\u305b\uff01"});
					positiveLabel = GameBase.concat(new Object[]{"\u77e5\u3089\u305b\u308b"});
					neutralLabel = GameBase.concat(new Object[]{"\u307e\u305f\u3042\u3068\u3067"});
					negativeLabel = GameBase.concat(new Object[]{"\u4eca\u5f8c\u306f\u8868\u793a\u3057\u306a\u3044"});
				} else if (GameMain.korean) {
					dialogTitle = GameBase.concat(new Object[]{"\uff5e\uc2e0\uc791 \uacf5\uc9c0\uc0ac\ud56d \ud2b8\uc717\uff5e"});
					dialogMessage = GameBase.concat(new Object[]{"\uc2e0\uc791 \uc5b4\ud50c\uc774 \ub098\uc62c\ub54c\ub9cc \uc2ec\ud50c\ud558\uac8c \uacf5\uc9c0!"});
					positiveLabel = GameBase.concat(new Object[]{"\uc54c\ub9bc"});
					neutralLabel = GameBase.concat(new Object[]{"\ub098\uc911\uc5d0 \uc54c\ub9bc"});
					negativeLabel = GameBase.concat(new Object[]{"\uc55e\uc73c\ub85c \ud45c\uc2dc \uc548\ud568"});
				} else {
					dialogTitle = GameBase.concat(new Object[]{"EXAMPLE STUDIO Twitter"});
					dialogMessage = GameBase.concat(new Object[]{"Get information about the new app!"});
					positiveLabel = GameBase.concat(new Object[]{"Go Twitter"});
					neutralLabel = GameBase.concat(new Object[]{"Tell me, later"});
					negativeLabel = GameBase.concat(new Object[]{"Never show again"});
				}
				platform.showDialog(new TwitterDialog(this, dialogTitle, dialogMessage, positiveLabel, neutralLabel, negativeLabel));
			}
			// As the calls here show, slideLeft is used to reach a higher mode and slideRight a
			// lower one. From mode 0 or 2 the screen therefore slides toward mode 1, and only when
			// it is already there is the announcement made.
			if (!platform.isDialogShowing() && hellProgress == 10) {
				autoSlide = true;
				if (currentMode == 1) {
					announceHellMode();
					sound.play(1108);
				} else if (currentMode == 2) {
					slideRight(0);
				} else {
					slideLeft(0);
				}
			}
			// Same rule for super hell: the announcement is made only on mode 2, and from any
			// other mode the screen slides left.
			if (!platform.isDialogShowing() && superHellProgress == 10) {
				autoSlide = true;
				if (currentMode == 2) {
					announceSuperHellMode();
					sound.play(1108);
				} else {
					slideLeft(0);
				}
			}
			// unlockedLevel 0 grants the first extra mode and 1 the second; at any other level
			// nothing is unlocked, but the step still finishes at -1.
			if (!platform.isDialogShowing() && purchaseStep == 3) {
				if (unlockedLevel == 0) {
					unlockHellMode();
				} else if (unlockedLevel == 1) {
					unlockSuperHellMode();
				}
				saveData();
				purchaseStep = -1;
				saveFlags();
			}
			// Recomputes the current and next event stage and week from the start date up to
			// today. When base.fixedDate is 1, that fixed date replaces today; the last argument 0
			// asks for the current value and 1 for the next.
			if (eventDirty) {
				eventDirty = false;
				eventStage = 0;
				int year = this.currentYear;
				int month = this.currentMonth;
				int day = this.currentDay;
				if (this.base.fixedDate == 1) {
					year = this.base.fixedYear;
					month = this.base.fixedMonth;
					day = this.base.fixedDay;
				}
				eventStage = eventStageFor(startYear, startMonth, startDay, year, month, day, 0);
				nextEventStage = eventStageFor(startYear, startMonth, startDay, year, month, day, 1);
				eventWeek = eventWeekFor(startYear, startMonth, startDay, year, month, day, 0);
				nextEventWeek = eventWeekFor(startYear, startMonth, startDay, year, month, day, 1);
			}
			// The schedule only runs when the event is unlocked, fixedDate is 1 and no unlock
			// announcement is pending, so unlock messages always take priority over event
			// messages.
			if (!platform.isDialogShowing() && eventUnlocked && this.base.fixedDate == 1 && hellUnlock != 1 && superHellUnlock != 1) {
				// A new day marks dayChanged, but only outside an active event. The day and month
				// are saved so a restart does not count the same change twice.
				if (lastDay != this.base.fixedDay) {
					if (!eventActive) {
						dayChanged = true;
					}
					lastDay = this.base.fixedDay;
					saveFlags();
				}
				if (lastMonth != this.base.fixedMonth) {
					monthSeen = false;
					lastMonth = this.base.fixedMonth;
					saveFlags();
				}
				if (!eventActive) {
					// Chance time starts on a new day while stage 0's best is under
					// chanceScoreLimit and it has fewer than 5 plays. With a limit of 500, a best
					// of 320 and 3 plays it starts; the stage is parked in savedEventStage and
					// stage 0 is played.
					if (dayChanged && eventRecord.bestScores[0] < chanceScoreLimit && eventRecord.playCounts[0] < 5) {
						dayChanged = false;
						chanceActive = true;
						eventBlink = true;
						eventArrived = true;
						savedEventStage = eventStage;
						eventStage = 0;
					} else if (chanceActive && (eventRecord.bestScores[0] >= chanceScoreLimit || eventRecord.playCounts[0] >= 5)) {
						chanceActive = false;
						eventStage = savedEventStage;
						if (!eventNotifier.isRegistered()) {
							if (GameMain.japanese) {
								dialogTitle = GameBase.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u7d42\u4e86"});
								dialogMessage = GameBase.concat(new Object[]{"\u3042\u305d\u3093\u3067\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\uff01\n\u6b21\u56de\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u3092\u304a\u697d\u3057\u307f\u306b\uff01"});
								positiveLabel = GameBase.concat(new Object[]{"\u3068\u3058\u308b"});
							} else if (GameMain.korean) {
								dialogTitle = GameBase.concat(new Object[]{"\ucc2c\uc2a4 \uae30\uac04 \uc885\ub8cc"});
								dialogMessage = GameBase.concat(new Object[]{"\ud50c\ub808\uc774 \ud574\uc918\uc11c \uace0\ub9c8\uc6cc\uc694!\n\ub2e4\uc74c\u3010EVENT TIME\u3011\uc744 \uae30\ub300\ud574 \uc8fc\uc138\uc694!"});
								positiveLabel = GameBase.concat(new Object[]{"\ub2eb\uae30"});
							} else {
								dialogTitle = GameBase.concat(new Object[]{"Chance time has ended."});
								dialogMessage = GameBase.concat(new Object[]{"Thank you for playing!\nDon't miss next\u3010EVENT TIME\u3011!"});
								positiveLabel = GameBase.concat(new Object[]{"CLOSE"});
							}
							platform.showDialog(new ChanceEndedDialog(this, dialogTitle, dialogMessage, positiveLabel, null, null));
						} else if (currentWeekday != 0 && currentWeekday != 6 || currentWeek != eventWeek) {
							if (GameMain.japanese) {
								dialogTitle = GameBase.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u7d42\u4e86"});
								dialogMessage = GameBase.concat(new Object[]{"\u3042\u305d\u3093\u3067\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\uff01\n\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u305c\u3072\u30c1\u30e3\u30ec\u30f3\u30b8\u3057\u3066\u307f\u3066\u306d\u2606\n\n",
										describeNextAppearance()});
							} else if (GameMain.korean) {
								dialogTitle = GameBase.concat(new Object[]{"\ucc2c\uc2a4 \uae30\uac04 \uc885\ub8cc"});
								dialogMessage = GameBase.concat(new Object[]{"\ud50c\ub808\uc774 \ud574\uc918\uc11c \uace0\ub9c8\uc6cc\uc694!\n\u3010EVENT TIME\u3011\uc5d0 \uaf2d \ub3c4\uc804\ud574 \ubcf4\uc138\uc694\u2606\n\n",
										describeNextAppearance()});
							} else {
								dialogTitle = GameBase.concat(new Object[]{"Chance time has ended."});
								dialogMessage = GameBase.concat(new Object[]{"Thank you for playing!\nLet's challenge\u3010EVENT TIME\u3011!\u2606\n\n",
										describeNextAppearance()});
							}
							platform.showDialog(new EventRetryDialog(this, dialogTitle, dialogMessage, GameBase.concat(new Object[]{"OK"}), null, null));
						} else {
							if (GameMain.japanese) {
								dialogTitle = GameBase.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u7d42\u4e86"});
								dialogMessage = GameBase.concat(new Object[]{"\u3042\u305d\u3093\u3067\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\uff01\n",
										"\u73fe\u5728\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306a\u306e\u3067\u30a4\u30d9\u30f3\u30c8\u7d99\u7d9a\u4e2d\uff01\n\u305c\u3072\u30c1\u30e3\u30ec\u30f3\u30b8\u3057\u3066\u307f\u3066\u306d\u2606"});
							} else if (GameMain.korean) {
								dialogTitle = GameBase.concat(new Object[]{"\ucc2c\uc2a4 \uae30\uac04 \uc885\ub8cc"});
								dialogMessage = GameBase.concat(new Object[]{"\ud50c\ub808\uc774 \ud574\uc918\uc11c \uace0\ub9c8\uc6cc\uc694!\n",
										"\ud604\uc7ac\u3010EVENT TIME\u3011\uc774\ub77c \uc774\ubca4\ud2b8 \uc9c4\ud589\uc911!\n\uaf2d \ub3c4\uc804\ud574 \ubcf4\uc138\uc694\u2606"});
							} else {
								dialogTitle = GameBase.concat(new Object[]{"Chance time has ended."});
								dialogMessage = GameBase.concat(new Object[]{"Thank you for playing!\n",
										"\u3010EVENT TIME\u3011Now! The event is going on!\nLet's challenge!\u2606"});
							}
							platform.showDialog(new EventContinueDialog(this, dialogTitle, dialogMessage, GameBase.concat(new Object[]{"OK"}), null, null));
						}
					}
				}
				// The event is active on weekday 0 or 6 of the event week and never during chance.
				// A fresh day there flashes the title and flags an arrival.
				if (!platform.isDialogShowing() && !chanceActive && (currentWeekday == 0 || currentWeekday == 6) && currentWeek == eventWeek) {
					eventActive = true;
					if (dayChanged) {
						dayChanged = false;
						eventBlink = true;
						eventArrived = true;
					}
				} else if (eventActive && !chanceActive) {
					eventActive = false;
					if (GameMain.japanese) {
						dialogTitle = GameBase.concat(new Object[]{"\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u7d42\u4e86"});
						dialogMessage = GameBase.concat(new Object[]{"\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\n",
								describeNextAppearance()});
					} else if (GameMain.korean) {
						dialogTitle = GameBase.concat(new Object[]{"\u3010EVENT TIME\u3011\uc885\ub8cc"});
						dialogMessage = GameBase.concat(new Object[]{"\u3010EVENT STAGE\u3011\uac00 \uc885\ub8cc\ud588\uc2b5\ub2c8\ub2e4\n",
								describeNextAppearance()});
					} else {
						dialogTitle = GameBase.concat(new Object[]{"\u3010EVENT TIME\u3011has ended."});
						dialogMessage = GameBase.concat(new Object[]{"\u3010EVENT STAGE\u3011has ended.\n", describeNextAppearance()});
					}
					platform.showMessage(dialogTitle, dialogMessage);
				}
			}
			// The start message appears once while the timer is active, and chanceShown remembers
			// it so the ended message fires once after the timer stops. Both paths wait for
			// checkChance.
			if (!platform.isDialogShowing() && checkChance) {
				if (chanceTimer.isActive()) {
					if (!chanceShown) {
						if (GameMain.japanese) {
							dialogTitle = GameBase.concat(new Object[]{"\u2606\u30c1\u30e3\u30f3\u30b9\u30bf\u30a4\u30e0\u2606"});
							dialogMessage = GameBase.concat(new Object[]{"\uff12\uff14\u6642\u9593\u9650\u5b9a\uff01\n\u3010\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u30cf\u30fc\u30c8\uff0b\uff11\u3011",
									chanceMessage});
						} else if (GameMain.korean) {
							dialogTitle = GameBase.concat(new Object[]{"\u2606CHANCE TIME\u2606"});
							dialogMessage = GameBase.concat(new Object[]{"24 \uc2dc\uac04 \ud55c\uc815!\n\u3010CONTINUE HEART +1\u3011", chanceMessage});
						} else {
							dialogTitle = GameBase.concat(new Object[]{"\u2606CHANCE TIME\u2606"});
							dialogMessage = GameBase.concat(new Object[]{"24-hour limit!\n\u3010CONTINUE HEART +1\u3011", chanceMessage});
						}
						platform.showMessage(dialogTitle, dialogMessage);
						chanceShown = true;
						sound.play(1108);
					}
				} else if (chanceShown) {
					if (GameMain.japanese) {
						dialogTitle = GameBase.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u30bf\u30a4\u30e0\u7d42\u4e86\uff01"});
						dialogMessage = GameBase.concat(new Object[]{"\u307e\u305f\u3042\u305d\u3093\u3067\u306d(\u00b4\u25bd`)\uff89"});
					} else if (GameMain.korean) {
						dialogTitle = GameBase.concat(new Object[]{"CHANCE TIME \uc885\ub8cc!"});
						dialogMessage = GameBase.concat(new Object[]{"\ub610\ud55c \ub180\uc544\uc8fc\uc138\uc694(\u00b4\u25bd`)\uff89"});
					} else {
						dialogTitle = GameBase.concat(new Object[]{"\u3010CHANCE TIME\u3011has ended!"});
						dialogMessage = GameBase.concat(new Object[]{"Thank you for playing(\u00b4\u25bd`)\uff89"});
					}
					platform.showMessage(dialogTitle, dialogMessage);
					chanceShown = false;
				}
				checkChance = false;
			}
		}
		if (gameState == 0 && shopState < 2) {
			if (touchActive) {
				// shopJustClosed blocks swipes from the touch that pressed the shop's close
				// button. It clears on the first frame without a touch.
				if (swipeAllowed && !shopJustClosed) {
					int x = (int) touchX;
					int y = (int) lastTouchY;
					int direction = 0;
					// Two 50-pixel tap strips sit at the view edges, 25 pixels above and below
					// screenHeight / 2 - 39; with screenHeight 480 that is y 176..226. They only
					// work while no page scroll is moving.
					if (tapAvailable && modeScrollSpeed == 0.0F) {
						if (x >= GameMain.viewRight - 50.0F && x <= GameMain.viewRight && y >= GameMain.screenHeight / 2 - 39 - 25 && y <= GameMain.screenHeight / 2 - 39 + 25) {
							direction = 1;
						}
						if (x >= GameMain.viewLeft && x <= GameMain.viewLeft + 50.0F && y >= GameMain.screenHeight / 2 - 39 - 25 && y <= GameMain.screenHeight / 2 - 39 + 25) {
							direction = -1;
						}
					}
					// A flick is more than 10 pixels of horizontal movement between two frames,
					// above the bottom bar. Because it is tested after the edge strips, a flick
					// overrides an edge tap.
					if (y >= 0 && y < GameMain.screenHeight - 87 - 15 && modeScrollSpeed == 0.0F) {
						if (x - lastTouchX < -10.0F) {
							direction = 1;
						}
						if (x - lastTouchX > 10.0F) {
							direction = -1;
						}
					}
					if (direction == 1) {
						// A leftward flick (direction 1) advances only if the next mode is
						// unlocked, in progress or under a lock timer, or if the screen is on the
						// event page. Otherwise the same flick opens the ad wall, at most once per
						// touch.
						if (currentMode >= unlockedLevel && (currentMode != 0 || hellProgress == 0 && hellLockTime <= 0) && (currentMode != 1 || superHellProgress == 0 && superHellLockTime <= 0) && !eventMode) {
							if (ads.isAvailable() && !noRecords && flickReady) {
								if (platform.isOnline()) {
									ads.openWall();
									flickReady = false;
									swipeAllowed = false;
								} else {
									platform.showOfflineNotice();
								}
								sound.play(1100);
							}
						} else {
							slideLeft(1);
						}
					}
					// A rightward flick slides back from modes 1 and 2, or from mode 0 to the
					// event page once the event is unlocked. On mode 0 without the event it opens
					// the more-apps page instead, once per touch.
					if (direction == -1) {
						if (currentMode != 1 && currentMode != 2 && (currentMode != 0 || !eventUnlocked)) {
							if ((eventMode || !noRecords) && flickReady && !noRecords && !platform.isDialogShowing()) {
								if (platform.isOnline()) {
									platform.openMoreApps();
									flickReady = false;
								} else {
									platform.showOfflineNotice();
								}
								sound.play(1100);
							}
						} else {
							slideRight(1);
						}
					}
				}
			} else {
				shopJustClosed = false;
			}
			// Pending unlocks win over event arrivals: the screen slides toward the unlocked mode
			// first. An arrival off the event page slides right toward it, and on the event page
			// the arrival message is shown.
			if (hellUnlock == 1 && currentMode != 1 || superHellUnlock == 1 && currentMode != 2) {
				if (slideFrames == 0 && !platform.isDialogShowing()) {
					autoSlide = true;
					slideLeft(0);
					saveData();
					this.base.refreshBanner();
				}
			} else if (hellUnlock != 1 && superHellUnlock != 1 && eventArrived && !eventMode) {
				if (slideFrames == 0 && !platform.isDialogShowing()) {
					autoSlide = true;
					slideRight(0);
					this.base.refreshBanner();
				}
			} else if (eventArrived && slideFrames == 0 && !platform.isDialogShowing()) {
				// During chance only a title is shown. Otherwise the message names the stage when
				// it is not 0, and the page switches to event mode with currentMode = eventStage +
				// 3.
				if (chanceActive) {
					if (GameMain.japanese) {
						platform.showMessage(GameBase.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u767b\u5834\u2606"}),
								(String) null);
					} else if (GameMain.korean) {
						platform.showMessage(GameBase.concat(new Object[]{"\u2606EVENT STAGE \ub4f1\uc7a5\u2606"}), (String) null);
					} else {
						platform.showMessage(GameBase.concat(new Object[]{"\u2606EVENT STAGE available\u2606"}), (String) null);
					}
				} else {
					if (GameMain.japanese) {
						dialogTitle = GameBase.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u767b\u5834\u2606"});
						if (eventStage == 0) {
							dialogMessage = GameBase.concat(new Object[]{"\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01"});
						} else {
							dialogMessage = GameBase.concat(new Object[]{"\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01\n\n\u4eca\u56de\u306f\uff1c",
									eventStageNames[eventStage], "\uff1e\u3060\u3088\uff01"});
						}
					} else if (GameMain.korean) {
						dialogTitle = GameBase.concat(new Object[]{"\u2606EVENT STAGE \ub4f1\uc7a5\u2606"});
						if (eventStage == 0) {
							dialogMessage = GameBase.concat(new Object[]{"\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694\uff01"});
						} else {
							dialogMessage = GameBase.concat(new Object[]{"\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694!\n\n\uc774\ubc88\uc5d0\ub294\uff1c",
									eventStageNames[eventStage], "\uff1e\uc5d0\uc694!"});
						}
					} else {
						dialogTitle = GameBase.concat(new Object[]{"\u2606EVENT STAGE available\u2606"});
						if (eventStage == 0) {
							dialogMessage = GameBase.concat(new Object[]{"You can play at\u3010EVENT TIME\u3011every weekend!"});
						} else {
							dialogMessage = GameBase.concat(new Object[]{"You can play at\u3010EVENT TIME\u3011every weekend!\n\nWe have\uff1c",
									eventStageNames[eventStage], "\uff1enow!"});
						}
					}
					platform.showMessage(dialogTitle, dialogMessage);
					currentMode = eventStage + 3;
					eventMode = true;
				}
				sound.play(1108);
				eventArrived = false;
				modeScrollSpeed = 0.0F;
				autoSlide = false;
			}
			// With no slide running, the scroll snaps to its page: -viewWidth for the event page,
			// otherwise currentMode * viewWidth (960 for mode 2 at width 480). Any leftover speed
			// is zeroed.
			if (slideFrames == 0) {
				if (eventMode) {
					modeScroll = -GameMain.viewWidth;
				} else {
					modeScroll = currentMode * GameMain.viewWidth;
				}
				modeScrollSpeed = 0.0F;
				if (!platform.isDialogShowing()) {
					if (GameMain.japanese) {
						dialogMessage = GameBase.concat(new Object[]{"\u3042\u305d\u3079\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3057\u305f\uff01\n\uff08\u901a\u5e38\u30e2\u30fc\u30c9\u3078\u306f\u3001\u30bf\u30a4\u30c8\u30eb\u3092\u53f3\u30d5\u30ea\u30c3\u30af\uff01\uff09"});
					} else if (GameMain.korean) {
						dialogMessage = GameBase.concat(new Object[]{"\ucd9c\ud604\ud558\uc600\uc2b5\ub2c8\ub2e4!\n\uff08\ud3c9\uc0c1 \ubaa8\ub4dc\uc5d0\ub294, \ud0c0\uc774\ud2c0\uc744 \uc624\ub978\ucabd \ud074\ub9ad!\uff09"});
					} else {
						dialogMessage = GameBase.concat(new Object[]{"now available!\n\uff08Flick right to return NORMAL MODE\uff09"});
					}
					// The unlock message waits until the slide has landed on the unlocked mode,
					// then hellUnlock moves to 2. From a wrong page the slide continues: right
					// from above the target, left from below it.
					if (hellUnlock == 1) {
						if (currentMode == 1) {
							hellUnlock = 2;
							platform.showMessage(GameBase.concat(new Object[]{"\u3010", main.config.modeNames[0][1], "\u3011"}), dialogMessage);
							sound.play(1108);
						} else if (currentMode > 1) {
							slideRight(0);
						} else {
							slideLeft(0);
						}
					}
					if (superHellUnlock == 1) {
						if (currentMode == 2) {
							superHellUnlock = 2;
							platform.showMessage(GameBase.concat(new Object[]{"\u3010", main.config.modeNames[0][2], "\u3011"}), dialogMessage);
							sound.play(1108);
						} else if (currentMode < 2) {
							slideLeft(0);
						}
					}
				}
			}
		}
		// scrollBounce decays by 20% per idle frame (10 → 8 → 6.4) and is added to all page
		// drawing, so a nudge settles back smoothly.
		if (slideFrames == 0) {
			scrollBounce *= 0.8F;
		}
		// The shake decays faster than the sway (×0.64 against ×0.87 per frame). Each slot's left
		// edge is placed 160 pixels left of the screen centre, plus margins, the bannerDrop offset
		// and a 200-pixel drop for inactive slots.
		bannerShake *= 0.64F;
		bannerSway *= 0.87F;
		for (int slot = 0; slot < adSlots; slot++) {
			float hiddenOffset = 0.0F;
			if (slot != activeAdSlot) {
				hiddenOffset = 200.0F;
			}
			ads.setPosition(slot, GameMain.screenWidth / 2 + GameMain.marginX - 160 + bannerShake + bannerSway, hiddenOffset + (GameMain.viewBottom - 50.0F + GameMain.marginY) + bannerDrop);
		}
		if (shopState >= 2) {
			if (shopState == 2) {
				// Waits for the selected SKU's store details: a price code other than -1 or a
				// non-empty price loads the shop and opens browsing. A billing failure or offline
				// state shows the store error; so does frameCount 600, because an online wait
				// never times out otherwise.
				itemPriceCode = main.store.details.get(main.store.skus[shopIndex]).priceCode;
				String price = main.store.details.get(main.store.skus[shopIndex]).price;
				if (billing.failed) {
					billing.failed = false;
					showStoreError();
				} else if (platform.isOnline()) {
					if (itemPriceCode != -1 || price.length() != 0) {
						adCounter = 0;
						platform.resetAdCounter();
						loadShop();
						shopState = 3;
					}
					if (frameCount >= 600) {
						showStoreError();
					}
				} else {
					showStoreError();
				}
			}
			if (shopState == 3 || shopState == 4) {
				soldOut = false;
				// soldOut is recomputed each frame for the visible item only, and an entry of -1
				// in shopItems is treated as never sold out.
				if (shopItems[shopIndex] != -1 && billing.soldOut[shopItems[shopIndex]]) {
					soldOut = true;
				}
				shopPulse++;
				if (shopPulse == 70) {
					shopPulse = 0;
				}
			}
			if (touchActive || pendingItem != -1) {
				if (tapAvailable) {
					int x = (int) touchX;
					int y = (int) touchY;
					// The 40×40 close box in the top-right corner is ignored while an automatic
					// scroll to pendingItem runs. Closing resets the counters, re-arms the chance
					// check, clears every new flag and hides the ads.
					if (x >= GameMain.viewRight - 40.0F && x <= GameMain.viewRight && y >= GameMain.viewTop && y <= GameMain.viewTop + 40.0F && pendingItem == -1) {
						closeShop();
						resetMenu();
						shopState = 1;
						shopJustClosed = true;
						adCounter = 0;
						platform.resetAdCounter();
						ticks = 0;
						frameCount = 0;
						modeScrollSpeed = 0.0F;
						rankingBadge = true;
						checkChance = true;
						for (int n = 0; n < billing.newCount; n++) {
							billing.newFlags[n] = false;
						}
						sound.play(1100);
						this.base.restoreBanner();
						ads.setVisible(false);
					}
					// The buy box is centred on the screen with half-width
					// shopSpriteRects[0][8][2] / 4, so a 200-pixel sheet width allows ±50 pixels.
					// Vertically it spans ±25 around the button. It only works when the item is at
					// rest, listed, not sold out and no auto-scroll runs.
					if (shopState == 3 && shopDirection == 0 && billing.listed[shopItems[shopIndex]] && pendingItem == -1 && !soldOut && x >= GameMain.screenWidth / 2 - shopSpriteRects[0][8][2] / 2 / 2
							&& x <= GameMain.screenWidth / 2 + shopSpriteRects[0][8][2] / 2 / 2 && y >= shopSpriteRects[0][8][3] / 2 / 2 + 250 - 25 + buyButtonOffset + GameMain.marginY
							&& y <= shopSpriteRects[0][8][3] / 2 / 2 + 250 + 25 + buyButtonOffset + GameMain.marginY) {
						// A free-limited item opens a confirmation showing its price next to a
						// free label instead of buying. Otherwise billing.buy receives the SKU and
						// purchasingItem remembers which item was bought.
						if (billing.freeLimited[shopItems[shopIndex]]) {
							if (GameMain.japanese) {
								dialogMessage = GameBase.concat(new Object[]{"\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u671f\u9593\u9650\u5b9a\uff01\n",
										itemTexts[1], " \u21d2 \u3010\u7121\u6599\u3011"});
								positiveLabel = GameBase.concat(new Object[]{"\u30b2\u30c3\u30c8\u3059\u308b\uff01"});
								neutralLabel = GameBase.concat(new Object[]{"\u30ad\u30e3\u30f3\u30bb\u30eb"});
							} else if (GameMain.korean) {
								dialogMessage = GameBase.concat(new Object[]{"\ubc84\uc83c \uc5c5 \uae30\uac04 \ud55c\uc815!\n", itemTexts[1],
										" \u21d2 \u3010\ubb34\ub8cc\u3011"});
								positiveLabel = GameBase.concat(new Object[]{"GET \ud55c\ub2e4!"});
								neutralLabel = GameBase.concat(new Object[]{"\ucde8\uc18c"});
							} else {
								dialogMessage = GameBase.concat(new Object[]{"Version up Memorial!! Limited Free!!\n", itemTexts[1],
										" \u21d2 \u3010Free\u3011"});
								positiveLabel = GameBase.concat(new Object[]{"GET"});
								neutralLabel = GameBase.concat(new Object[]{"CANCEL"});
							}
							platform.showDialog(new FreeItemDialog(this, itemInfo[shopItems[shopIndex]][0], dialogMessage, positiveLabel, neutralLabel, null));
						} else if (platform.isOnline()) {
							billing.buy(main.store.details.get(main.store.skus[shopItems[shopIndex]]).sku);
							purchasingItem = shopItems[shopIndex];
						} else {
							showStoreError();
						}
						swipeAllowed = false;
						sound.play(1100);
					}
					// The restore box sits in the top-left corner unless config.hideRestore is
					// set. Clearing restoreReady stops the same touch from also counting as an
					// item swipe below.
					if (!main.config.hideRestore && x >= GameMain.viewLeft && x < GameMain.viewLeft + shopSpriteRects[0][29][2] / 2 + 15.0F && y >= GameMain.viewTop
							&& y < GameMain.viewTop + shopSpriteRects[0][29][3] / 2 + 15.0F) {
						if (platform.isOnline()) {
							String title;
							String message;
							if (GameMain.japanese) {
								title = GameBase.concat(new Object[]{"\u30ea\u30b9\u30c8\u30a2"});
								message = GameBase.concat(new Object[]{"\u8cfc\u5165\u60c5\u5831\u3092\u5fa9\u5143\u3057\u307e\u3059\u304b\uff1f"});
							} else if (GameMain.korean) {
								title = GameBase.concat(new Object[]{"\ub9ac\uc2a4\ud1a0\uc5b4"});
								message = GameBase.concat(new Object[]{"\uad6c\uc785 \uc815\ubcf4\ub97c \ubcf5\uc6d0\ud569\ub2c8\uae4c?"});
							} else {
								title = GameBase.concat(new Object[]{"RESTORE"});
								message = GameBase.concat(new Object[]{"Do you want to RESTORE?"});
							}
							platform.showDialog(new RestoreDialog(this, title, message, GameBase.concat(new Object[]{"OK"}), GameBase.concat(new Object[]{"NO"}), null));
						} else {
							showStoreError();
						}
						sound.play(1100);
						restoreReady = false;
					}
				}
				// Real swipes need restoreReady and a touch held for at least 2 frames, so a
				// first-frame tap cannot move the list. An auto-scroll fakes a leftward swipe
				// (current -10, previous 0) every frame until the item it stops on equals
				// pendingItem.
				if (shopState == 3 && shopDirection == 0 && swipeAllowed && (pendingItem != -1 || restoreReady && holdFrames >= 2)) {
					int current = (int) touchX;
					int previous = (int) lastTouchX;
					if (pendingItem != -1) {
						current = -10;
						previous = 0;
					}
					// A movement of 10 pixels or more between frames steps one item. Moving left
					// advances shopIndex with direction -1 and moving right goes back with
					// direction 1; both are refused at the list ends.
					if (Math.abs(current - previous) >= 10) {
						if (current < previous && shopIndex < shopItemCount - 1) {
							shopDirection = -1;
							shopFade = 0.0F;
							previousShopItem = shopItems[shopIndex];
							shopIndex++;
							shopState = 4;
							ticks = 0;
							shopPulse = 40;
							if (pendingItem == -1) {
								sound.play(1100);
							}
							if (pendingItem == shopItems[shopIndex]) {
								pendingItem = -1;
							}
						}
						if (current > previous && shopIndex > 0) {
							shopDirection = 1;
							shopFade = 0.0F;
							previousShopItem = shopItems[shopIndex];
							shopIndex--;
							shopState = 4;
							ticks = 0;
							shopPulse = 40;
							sound.play(1100);
						}
					}
				}
				// Any frame that handled a shop touch or auto-scroll uses up the tap, so a finger
				// left on the screen cannot press a second shop button.
				tapAvailable = false;
			}
			// The scroll moves toward -shopIndex * shopSpacing and snaps once it passes the target
			// or reaches 0 or more. With spacing 300 and index 2 moving forward, it stops at the
			// first |scroll| ≥ 600 and is set to -600.
			shopScroll += shopScrollSpeed * shopDirection;
			if ((shopDirection < 0 && Math.abs(shopScroll) >= Math.abs(shopIndex * shopSpacing * shopDirection) || shopDirection > 0 && Math.abs(shopScroll) <= Math.abs(shopIndex * shopSpacing * shopDirection)
					|| shopScroll >= 0) && shopState == 4) {
				shopScroll = -shopIndex * shopSpacing;
				shopDirection = 0;
				shopState = 3;
			}
			// Descriptions fade back in at 0.1 per frame after a slide, reaching full after about
			// 10 frames; starting a slide resets the fade to 0.
			if (shopDirection == 0 && shopFade < 1.0F) {
				shopFade += 0.1F;
			}
			// The checker drifts up-right by one pixel per frame. After 120 pixels (two 60-pixel
			// cells) it jumps back, which leaves the colour pattern unchanged, so the drift looks
			// endless.
			checkerX -= 1.0F;
			checkerY += 1.0F;
			if (checkerX == GameMain.viewLeft - 120.0F) {
				checkerX = GameMain.viewLeft;
				checkerY = GameMain.viewTop - 120.0F;
			}
		}
		// Bottom-bar taps count on the idle and result screens after the first 5 frames, for a
		// fresh tap or a release. They are blocked during a continue, a slide, a tap cooldown or
		// an open dialog.
		if ((gameState == 0 || gameState == 3) && shopState < 2 && frameCount > 5 && (touchActive && tapAvailable || released && releaseHandled) && !continuing && slideFrames == 0 && tapCooldown == 0 && !platform.isDialogShowing()) {
			int x = (int) touchX;
			int y = (int) touchY;
			// Before the shop exists, the whole bar width is one start button, spanning from
			// viewBottom - 102 to viewBottom - 50.
			if (!released && shopState == 0 && gameState == 0) {
				if (x >= GameMain.viewLeft && x <= GameMain.viewRight && y >= GameMain.viewBottom - 87.0F - 15.0F && y <= GameMain.viewBottom - 50.0F && buttonsEnabled) {
					if (gameState == 0) {
						startPlay();
					} else {
						retryPlay();
					}
					tapAvailable = false;
				}
			} else if (!released) {
				if (x >= GameMain.viewLeft && x < GameMain.screenWidth / 2 && y >= GameMain.viewBottom - 87.0F - 15.0F && y <= GameMain.viewBottom - 50.0F && buttonsEnabled) {
					if (gameState == 0) {
						// On the event page, chance time asks for confirmation first, an active
						// event starts at once, and otherwise the next appearance is described.
						// Registration is offered only if the notifier is not yet registered.
						if (eventMode) {
							if (chanceActive) {
								if (GameMain.japanese) {
									dialogTitle = GameBase.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u2606"});
									dialogMessage = GameBase.concat(new Object[]{"\u30ae\u30df\u30c3\u30af\u3044\u3063\u3071\u3044\u306e\u30b2\u30ea\u30e9\u30a4\u30d9\u30f3\u30c8\uff01\n\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01\n\n\uff0a\u4eca\u306a\u3089\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u4e2d\uff0a\n\u307e\u305a\u306f\u3042\u305d\u3093\u3067\u307f\u3088\u3046\uff01\n\uff08\u901a\u5e38\u30e2\u30fc\u30c9\u3078\u306f\u3001\u30bf\u30a4\u30c8\u30eb\u3092\u5de6\u30d5\u30ea\u30c3\u30af\uff01\uff09"});
									positiveLabel = GameBase.concat(new Object[]{"\u30b9\u30bf\u30fc\u30c8"});
									neutralLabel = GameBase.concat(new Object[]{"\u30ad\u30e3\u30f3\u30bb\u30eb"});
								} else if (GameMain.korean) {
									dialogTitle = GameBase.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									dialogMessage = GameBase.concat(new Object[]{"\uc0c8\ub85c\uc6b4 \ud6a8\uacfc\uac00 \ud48d\uc131\ud574\uc694!\n\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694!\n\n\uff0a\uc9c0\uae08\uc740 \ucc2c\uc2a4 \uae30\uac04\uc911\uff0a\n\uc6b0\uc120\uc740 \ud50c\ub808\uc774 \ud574\ubcf4\uc790!\n\uff08\ud3c9\uc0c1 \ubaa8\ub4dc\uc5d0\ub294, \ud0c0\uc774\ud2c0\uc744 \uc67c\ucabd \ud074\ub9ad!\uff09"});
									positiveLabel = GameBase.concat(new Object[]{"\uc2dc\uc791"});
									neutralLabel = GameBase.concat(new Object[]{"\ucde8\uc18c"});
								} else {
									dialogTitle = GameBase.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									dialogMessage = GameBase.concat(new Object[]{"New gimmick included in the limited mode!\nYou can play at\u3010EVENT TIME\u3011every weekend!\n\n\uff0aChance time now! Let's play\u266a\n\n\uff08Flick left to return NORMAL MODE\uff09"});
									positiveLabel = GameBase.concat(new Object[]{"START"});
									neutralLabel = GameBase.concat(new Object[]{"CANCEL"});
								}
								platform.showDialog(new EventStartDialog(this, dialogTitle, dialogMessage, positiveLabel, neutralLabel, null));
								sound.play(this.base.decideSound);
							} else if (eventActive) {
								startPlay();
							} else {
								if (GameMain.japanese) {
									dialogTitle = GameBase.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u2606"});
									dialogMessage = GameBase.concat(new Object[]{"\u30ae\u30df\u30c3\u30af\u3044\u3063\u3071\u3044\u306e\u30b2\u30ea\u30e9\u30a4\u30d9\u30f3\u30c8\uff01\n\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01\n\n",
											describeNextAppearance()});
									positiveLabel = GameBase.concat(new Object[]{"\u304a\u77e5\u3089\u305b\u3059\u308b"});
									neutralLabel = GameBase.concat(new Object[]{"\u3068\u3058\u308b"});
								} else if (GameMain.korean) {
									dialogTitle = GameBase.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									dialogMessage = GameBase.concat(new Object[]{"\uc0c8\ub85c\uc6b4 \ud6a8\uacfc\uac00 \ud48d\uc131\ud574\uc694!\n\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694!\n\n",
											describeNextAppearance()});
									positiveLabel = GameBase.concat(new Object[]{"\uc54c\ub9b0\ub2e4"});
									neutralLabel = GameBase.concat(new Object[]{"\ub2eb\uae30"});
								} else {
									dialogTitle = GameBase.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									dialogMessage = GameBase.concat(new Object[]{"New gimmick included in the limited mode!\nYou can play at\u3010EVENT TIME\u3011every weekend!\n\n",
											describeNextAppearance()});
									positiveLabel = GameBase.concat(new Object[]{"NOTIFY"});
									neutralLabel = GameBase.concat(new Object[]{"CLOSE"});
								}
								if (!eventNotifier.isRegistered()) {
									platform.showDialog(new EventNotifyDialog(this, dialogTitle, dialogMessage, positiveLabel, neutralLabel, null));
								} else {
									platform.showMessage(dialogTitle, dialogMessage);
								}
								sound.play(this.base.decideSound);
							}
						} else {
							startPlay();
						}
					} else {
						retryPlay();
					}
					tapAvailable = false;
				} else if (x >= GameMain.screenWidth / 2 && x <= GameMain.viewRight && y >= GameMain.viewBottom - 87.0F - 15.0F && y <= GameMain.viewBottom - 50.0F && buttonsEnabled) {
					if (gameState == 3 && !reviewed) {
						if (platform.isOnline()) {
							main.review.open();
						} else {
							platform.showOfflineNotice();
						}
					} else {
						openMenu();
					}
					tapAvailable = false;
					sound.play(1100);
				} else if (x >= characterX - 25.0F && x <= characterX + 25.0F && y >= characterY - 50.0F && y <= characterY + 10.0F) {
					if (gaugeFrame == GameBase.floatCount(gaugeHeights) - 1) {
						blinkFrame = 4;
					}
					blinkWait = (platform.randomInt(4) + 1) * 15;
				}
			}
			// The icon row reacts on release, not press, and only once the pages have stopped
			// scrolling and the icons have slid fully into place.
			if (released && modeScrollSpeed == 0.0F && iconSlide == 0.0F && shopState < 2) {
				int iconY;
				if (main.classicLayout) {
					iconY = 180;
				} else {
					iconY = 313;
				}
				// After a play without a new record (or with a score of 0), the row is moved to
				// -screenHeight. No touch can then match it, just as it is not drawn on screen.
				if (gameState == 3 && (score == 0 || !newRecord)) {
					iconY = -GameMain.screenHeight;
				}
				// Icon 0 opens the ranking, 1 and 2 share, and 3 is shown only when
				// base.lineAvailable is true. Columns step 53 pixels left from viewRight - 29; the
				// classic layout uses the button index as the column, others use index - 1, so
				// button 2 falls in column 1.
				for (int button = 0; button < 4; button++) {
					if (main.wideLayout && button == 0) {
						if (x >= GameMain.viewRight - 50.0F && y <= GameMain.viewTop + 50.0F && gameState == 0) {
							openRanking();
							break;
						}
					} else {
						int column;
						if (main.classicLayout) {
							column = button;
						} else {
							column = button - 1;
						}
						if (x >= GameMain.viewRight - 29.0F - column * 53 - 10.0F
								&& x <= GameMain.viewRight - 29.0F - column * 53 + spriteRects[0][27][2] / 2 + 10.0F && y >= iconY - 10 - 10 + GameMain.marginY
								&& y <= spriteRects[0][button + 27][3] / 2 + iconY + 10 + GameMain.marginY) {
							if (platform.isOnline()) {
								swipeAllowed = false;
								// Share icons stay inert until a normal best exists; continue
								// skips them without clearing tapAvailable.
								if (button >= 1 && this.normalBest == 0) {
									continue;
								}
								if (button == 0) {
									openRanking();
									break;
								}
								if (button == 1) {
									this.base.setShareMode(currentMode);
									this.base.shareTwitter();
									sound.play(1100);
									break;
								}
								if (button == 2) {
									this.base.setShareMode(currentMode);
									this.base.shareFacebook();
									sound.play(1100);
									break;
								}
								if (button == 3 && this.base.lineAvailable) {
									this.base.openLine(GameBase.concat(new Object[]{""}));
									this.base.soundPlayer.play(1100);
									Analytics.log("line");
								}
							} else {
								platform.showOfflineNotice();
							}
							tapAvailable = false;
						}
					}
				}
				// The per-mode ranking icon (sprite 25) sits 53 pixels above the row and another
				// 75 pixels higher in the classic layout. Its box only opens to the left, so the y
				// test uses the raised iconY.
				float layoutShift = 0.0F;
				if (main.classicLayout) {
					layoutShift = -75.0F;
				}
				if (x >= GameMain.viewRight - 67.0F - 10.0F && x <= GameMain.viewRight - 67.0F + spriteRects[0][25][2] / 2 + 10.0F
						&& y >= iconY - 53 - 10 + GameMain.marginY + layoutShift) {
					iconY -= 53;
					if (y <= iconY + spriteRects[0][25][3] / 2 + 10 + GameMain.marginY + layoutShift) {
						int canShow = 1;
						// The ranking stays closed for a mode with no best yet, or for an event
						// stage with no best or outside both the event and chance times.
						if (eventMode && (eventRecord.bestScores[eventStage] == 0 || !eventActive && !chanceActive)) {
							canShow = 0;
						} else if (currentMode == 0 && this.normalBest == 0 || currentMode == 1 && hellBest == 0 || currentMode == 2 && superHellBest == 0) {
							canShow = 0;
						}
						if (canShow != 0) {
							// Opening the ranking clears the highlight for this mode or event.
							// When online it also pushes the banner 150 pixels down, from where it
							// eases back.
							showRanking(currentMode);
							rankingUpdated = false;
							if (eventMode) {
								eventNewRecord = false;
							} else {
								newRecords[currentMode] = false;
							}
							sound.play(1100);
							resetMenu();
							if (platform.isOnline()) {
								bannerDrop = 150.0F;
							}
						}
					}
				}
			}
		}
		this.base.update();
		// A running play only counts frames until resultType turns positive. Type 1 snapshots the
		// sound volumes and enters the impact animation; any other type goes straight to the
		// result with a random message and colour.
		if (gameState == 1) {
			playFrames++;
			if (resultType > 0) {
				ticks = 0;
				frameCount = 0;
				prepareResult();
				if (resultType == 1) {
					gameState = 2;
					for (int i = 0; i < soundSlotCount; i++) {
						savedVolumes[i] = (int) sound.volume(i + 1000);
					}
				} else {
					gameState = 3;
					resultCount++;
					resultMessage = platform.randomInt(3);
					resultColor = platform.randomInt(GameBase.count(resultColors));
					if (newRecord) {
						rankingBadge = true;
					}
				}
				if (lastBest != 0) {
					lastBest = this.normalBest;
				}
				// All totals and bests below are updated only when scoreGuard accepts this score
				// for the mode. Totals are capped at 2140000000: for example 2139999000 plus 5000
				// gives 2140004000, which is capped, keeping them below the int limit.
				if (this.base.scoreGuard.accept(score, currentMode)) {
					if (currentMode == 0) {
						normalTotal += score;
					}
					if (currentMode == 1) {
						hellTotal += score;
					}
					if (currentMode == 2) {
						superHellTotal += score;
					}
					if (normalTotal > 2140000000) {
						normalTotal = 2140000000;
					}
					if (hellTotal > 2140000000) {
						hellTotal = 2140000000;
					}
					if (superHellTotal > 2140000000) {
						superHellTotal = 2140000000;
					}
					if (currentMode == 0 && this.normalBest < score) {
						// One event is logged per thousand newly crossed. A best of 1500 and a
						// score of 3200 gives thousand = 1 and 2, logging "2000" and "3000". A
						// best of 0 and a score of 999 logs nothing.
						for (int thousand = this.normalBest / 1000; thousand < score / 1000; thousand++) {
							this.base.logEvent(GameBase.concat(new Object[]{"score"}), GameBase.concat(new Object[]{"NORMAL"}),
									GameBase.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						this.normalBest = score;
						// Play seconds are playFrames divided by the configured frame rate,
						// truncated by integer division, so 95 frames at 30 fps record 3.
						normalPlaySeconds = playFrames / main.config.frameRate;
						newRecord = true;
						this.base.saveRecord(GameBase.concat(new Object[]{"score1"}), GameBase.concat(new Object[]{Integer.valueOf(this.normalBest)}),
								GameBase.concat(new Object[]{"pt1"}), GameBase.concat(new Object[]{Integer.valueOf(normalPlaySeconds)}),
								GameBase.concat(new Object[]{"pc1"}), GameBase.concat(new Object[]{Integer.valueOf(normalPlays)}), null);
					}
					if (currentMode == 1 && hellBest < score) {
						for (int thousand = hellBest / 1000; thousand < score / 1000; thousand++) {
							this.base.logEvent(GameBase.concat(new Object[]{"score"}), GameBase.concat(new Object[]{"HELL"}),
									GameBase.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						hellBest = score;
						hellPlaySeconds = playFrames / main.config.frameRate;
						newRecord = true;
						this.base.saveRecord(GameBase.concat(new Object[]{"score2"}), GameBase.concat(new Object[]{Integer.valueOf(hellBest)}),
								GameBase.concat(new Object[]{"pt2"}), GameBase.concat(new Object[]{Integer.valueOf(hellPlaySeconds)}),
								GameBase.concat(new Object[]{"pc2"}), GameBase.concat(new Object[]{Integer.valueOf(hellPlays)}), null);
					}
					if (currentMode == 2 && superHellBest < score) {
						for (int thousand = superHellBest / 1000; thousand < score / 1000; thousand++) {
							this.base.logEvent(GameBase.concat(new Object[]{"score"}), GameBase.concat(new Object[]{"S.HELL"}),
									GameBase.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						superHellBest = score;
						superHellPlaySeconds = playFrames / main.config.frameRate;
						newRecord = true;
						this.base.saveRecord(GameBase.concat(new Object[]{"score3"}), GameBase.concat(new Object[]{Integer.valueOf(superHellBest)}),
								GameBase.concat(new Object[]{"pt3"}), GameBase.concat(new Object[]{Integer.valueOf(superHellPlaySeconds)}),
								GameBase.concat(new Object[]{"pc3"}), GameBase.concat(new Object[]{Integer.valueOf(superHellPlays)}), null);
					}
					// Event stages keep their own best and time (playFrames / 30 here). The record
					// keys use currentMode + 1, so stage 0 (mode 3) is stored under "score4".
					// Stage totals are longs capped at 2000000000.
					if (eventMode && eventRecord.bestScores[eventStage] < score) {
						for (int thousand = eventRecord.bestScores[eventStage] / 1000; thousand < score / 1000; thousand++) {
							this.base.logEvent(GameBase.concat(new Object[]{"score"}), GameBase.concat(new Object[]{"EVENT", Integer.valueOf(eventStage + 1)}),
									GameBase.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						eventRecord.bestScores[eventStage] = score;
						eventRecord.playTimes[eventStage] = playFrames / 30;
						this.base.saveRecord(GameBase.concat(new Object[]{"score", Integer.valueOf(currentMode + 1)}),
								GameBase.concat(new Object[]{Integer.valueOf(eventRecord.bestScores[eventStage])}),
								GameBase.concat(new Object[]{"pt", Integer.valueOf(currentMode + 1)}),
								GameBase.concat(new Object[]{Integer.valueOf(eventRecord.playTimes[eventStage])}),
								GameBase.concat(new Object[]{"pc", Integer.valueOf(currentMode + 1)}),
								GameBase.concat(new Object[]{Integer.valueOf(eventRecord.playCounts[eventStage])}), null);
						newRecord = true;
						eventNewRecord = true;
						eventRecord.totalScores[eventStage] += (long) score;
						if (eventRecord.totalScores[eventStage] > 2000000000L) {
							eventRecord.totalScores[eventStage] = 2000000000L;
						}
					}
				}
				// The final newRecord goes into either the event flag or the per-mode flag. These
				// are the flags that make the ranking icons pulse until the ranking is opened.
				if (eventMode) {
					eventNewRecord = newRecord;
				} else {
					newRecords[currentMode] = newRecord;
				}
				saveData();
				saveScores();
				// Sets up the impact: every layer starts opaque on the character except layer 2,
				// which starts invisible. Each shard starts and aims at offsets from the
				// character; the first 6 use sprite 39 and the rest sprite 40.
				if (resultType == 1) {
					for (int i = 0; i < GameBase.count(impactLayers); i++) {
						impactLayers[i][0] = 255.0F;
						impactLayers[i][1] = characterX;
						impactLayers[i][2] = characterY;
					}
					impactLayers[2][0] = 0.0F;
					float shardSize = spriteRects[6][39][2] / 2;
					for (int i = 0; i < GameBase.count(shards); i++) {
						shards[i][0] = 255.0F;
						shards[i][1] = characterX + shardParams[i][2] / 2;
						shards[i][2] = characterY + shardParams[i][3] / 2;
						shards[i][3] = characterX + shardParams[i][4] / 2;
						shards[i][4] = characterY + shardParams[i][5] / 2;
						shards[i][5] = shardParams[i][1] / 100 * shardSize;
						if (i < 6) {
							shards[i][6] = 0.0F;
						} else {
							shards[i][6] = 1.0F;
						}
					}
					sound.play(1102);
					// With no continues left, the impact sound is stopped at once and impactSound
					// is cleared.
					if (continues == 0) {
						sound.stop(1102);
						impactSound = false;
					}
				}
			}
		}
		shakeY = 0.0F;
		shakeX = 0.0F;
		renderer.translate(0.0F, 0.0F);
		// Impact timeline: frames 10–20 toggle flashOn every frame. Impact is fixed at frame 23,
		// and the sound and dimming start one frame later. The rings fade in from frame 51 and out
		// after 71, and the result screen starts at frame 123 or on a tap.
		if (gameState == 2) {
			if (frameCount >= 10 && frameCount <= 20) {
				if (frameCount % 2 == 0) {
					flashOn = false;
				} else {
					flashOn = true;
				}
			}
			impactFrame = 23;
			if (frameCount >= impactFrame + 3) {
				// The burst alpha drops 7.5 per frame from frame 26. 255 / 7.5 = 34 frames, so it
				// reaches 0 at frame 60 and then stays clamped there.
				impactLayers[0][0] -= 7.5F;
				if (impactLayers[0][0] < 0.0F) {
					impactLayers[0][0] = 0.0F;
				}
			}
			float time = frameCount;
			// The first ring punches in over three frames at 2.5×, 1.5× and 1× the ring sprite
			// width, and is hidden at impact + 3 until its fade-in.
			if (frameCount == impactFrame) {
				impactLayers[1][3] = spriteRects[2][0][2] * 2.5F;
			}
			if (frameCount == impactFrame + 1) {
				impactLayers[1][3] = spriteRects[2][0][2] * 1.5F;
			}
			if (frameCount == impactFrame + 2) {
				impactLayers[1][3] = spriteRects[2][0][2];
			}
			if (frameCount == impactFrame + 3) {
				impactLayers[1][0] = 0.0F;
			}
			if (frameCount >= impactFrame + 28) {
				if (frameCount <= impactFrame + 48) {
					// Fade in over 20 frames, then out over 50. At frame 61 (10 frames in) ring 1
					// is at 63.5 and ring 2 at 127.5; at frame 96 the factor (50 - 25) / 50 = 0.5
					// gives the same values while fading out.
					impactLayers[1][0] = 127.0F * ((time - impactFrame - 28.0F) / 20.0F);
					impactLayers[2][0] = 255.0F * ((time - impactFrame - 28.0F) / 20.0F);
				} else {
					impactLayers[1][0] = 127.0F * ((50.0F - (time - impactFrame - 48.0F)) / 50.0F);
					impactLayers[2][0] = 255.0F * ((50.0F - (time - impactFrame - 48.0F)) / 50.0F);
				}
				if (impactLayers[1][0] < 0.0F) {
					impactLayers[1][0] = 0.0F;
				}
				if (impactLayers[2][0] < 0.0F) {
					impactLayers[2][0] = 0.0F;
				}
				// Both rings keep growing on a 70-frame scale: ring 1 from 1.0× toward 1.8× and
				// ring 2 from 0.25× toward 0.9× the sprite width.
				impactLayers[1][3] = spriteRects[2][0][2] * (1.0F + 0.8F * ((time - impactFrame - 28.0F) / 70.0F));
				impactLayers[2][3] = spriteRects[2][0][2] * (0.25F + 0.65F * ((time - impactFrame - 28.0F) / 70.0F));
			}
			if (frameCount >= impactFrame) {
				for (int i = 0; i < shards.length; i++) {
					// Shard alpha falls linearly from 255 at impact to 0 after 90 frames (frame
					// 113). Before frame 85 each shard moves 8% of its remaining distance to its
					// target per frame, an ease-out; after that it coasts, losing 1% speed per
					// frame.
					shards[i][0] = 255.0F * ((90.0F - (time - impactFrame)) / 90.0F);
					if (shards[i][0] < 0.0F) {
						shards[i][0] = 0.0F;
					}
					if (frameCount < 85) {
						shards[i][7] = (shards[i][3] - shards[i][1]) * 0.08F;
						shards[i][8] = (shards[i][4] - shards[i][2]) * 0.08F;
					} else {
						shards[i][7] *= 0.99F;
						shards[i][8] *= 0.99F;
					}
					shards[i][1] += shards[i][7];
					shards[i][2] += shards[i][8];
				}
			}
			shakeY = 0.0F;
			shakeX = 0.0F;
			if (frameCount >= impactFrame) {
				// Indexes the shake table by frames since impact and holds the last row
				// afterwards. Table values are ints, so halving truncates: 5 becomes 2.
				int step = frameCount - impactFrame;
				if (step > impactShake.length - 1) {
					step = impactShake.length - 1;
				}
				shakeX = impactShake[step][0] / 2;
				shakeY = impactShake[step][1] / 2;
			}
			renderer.translate(shakeX, shakeY);
			if (frameCount == impactFrame + 1) {
				sound.play(1101);
				dimming = true;
			}
			// A tap after impact jumps to frame 123, which the next test turns into the result
			// screen in this same frame.
			if (touchActive && tapAvailable && frameCount >= impactFrame + 1 && frameCount < 123) {
				frameCount = 123;
				tapAvailable = false;
			}
			if (frameCount >= 123) {
				gameState = 3;
				resultCount++;
				ticks = 0;
				frameCount = 0;
				iconSlide = 100.0F;
				resultMessage = platform.randomInt(3);
				resultColor = platform.randomInt(GameBase.count(resultColors));
				if (newRecord) {
					rankingBadge = true;
				}
				// The ranking is submitted only for a new record, with no continues left and with
				// a positive best for the mode or event, so a player who may still continue is not
				// submitted early.
				if (newRecord && continues == 0
						&& (currentMode == 0 && this.normalBest > 0 || currentMode == 1 && hellBest > 0 || currentMode == 2 && superHellBest > 0 || eventMode && eventRecord.bestScores[eventStage] > 0)) {
					rankingUpdated = ranking.submit(currentMode, null, true);
				}
			}
			if (frameCount == impactFrame) {
				introVisible = false;
			}
		} else if (gameState == 3) {
			if (resultType == 1) {
				// The gauge grows one table step per frame until the last entry, with a sound on
				// the first step.
				if (gaugeFrame < gaugeHeights.length - 1) {
					gaugeFrame++;
					if (gaugeFrame == 1) {
						sound.play(1106);
					}
				}
				// A blink runs sprite frames 4 to 12. Frame 10 holds for blinkWait frames and then
				// advances only on odd frames. After frame 45 a full gauge has a 1-in-200 chance
				// per frame to start another blink.
				if (blinkFrame >= 4 && blinkFrame <= 12) {
					if (blinkFrame == 10) {
						if (blinkWait > 0) {
							blinkWait--;
						} else if (frameCount % 2 == 1) {
							blinkFrame++;
						}
					} else {
						blinkFrame++;
					}
				} else if (frameCount > 45 && platform.randomInt(200) == 0) {
					if (gaugeFrame == GameBase.floatCount(gaugeHeights) - 1) {
						blinkFrame = 4;
					}
					blinkWait = (platform.randomInt(4) + 1) * 15;
				}
			}
			if (!continuing) {
				// Stars start in turn: star n begins once frameCount - 15 > 5n, so star 0 at frame
				// 16 and star 4 at frame 36. At animation frame 5 each star plays a clear or a
				// miss sound, and each kind cycles through five consecutive sound numbers.
				for (int star = 0; star < 5; star++) {
					if (frameCount - 15 > star * 5 && starStates[star][0] < GameBase.floatCount(starAnimation[0]) - 1) {
						starStates[star][0] += 1.0F;
						if (starStates[star][0] == 5.0F) {
							int threshold = eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentMode][star];
							if (score >= threshold) {
								sound.play(clearSoundIndex + 1300);
								clearSoundIndex++;
								if (clearSoundIndex == 5) {
									clearSoundIndex = 0;
								}
							} else {
								sound.play(missSoundIndex + 1305);
								missSoundIndex++;
								if (missSoundIndex == 5) {
									missSoundIndex = 0;
								}
							}
						}
					}
				}
			}
			// Continue button hit box: centred, 30 pixels above the middle, and 20 pixels higher
			// with the wide layout and an interstitial up. Accepting spends a continue, clears the
			// dimming and badge, and hides the ads.
			if (buttonsEnabled && continues > 0 && !continuing && resultType == 1 && touchActive && tapAvailable) {
				int x = (int) touchX;
				int y = (int) touchY;
				float lift = 0.0F;
				if (main.wideLayout && interstitialShown > 0) {
					lift = 20.0F;
				}
				if (x >= GameMain.screenWidth / 2 - spriteRects[5][0][2] / 2 / 2 && x <= GameMain.screenWidth / 2 + spriteRects[5][0][2] / 2 / 2
						&& y >= GameMain.screenHeight / 2 - spriteRects[5][0][3] / 2 / 2 - 30 - lift
						&& y <= GameMain.screenHeight / 2 + spriteRects[5][0][3] / 2 / 2 - 30 - lift) {
					continuing = true;
					continues--;
					continueFrame = 0;
					sound.play(1104);
					dimming = false;
					rankingBadge = false;
					ads.hide();
					interstitialShown = 0;
				}
			}
		}
		// Halving brings 100 under 0.001 after 17 frames (100 / 2^17 ≈ 0.00076), and then it snaps
		// to exactly 0 so the icon row's zero test can pass.
		if (buttonsEnabled && iconSlide > 0.0F) {
			iconSlide /= 2.0F;
			if (iconSlide <= 0.001F) {
				iconSlide = 0.0F;
			}
		}
		if (continuing) {
			// continueFrame has already passed 22 here. The margin is forced to 0 or 44. The
			// curtain starts at margin * 2 + 480 minus its half width and moves margin / 4 + 60
			// pixels per frame, so 60 per frame with margin 0.
			if (continueFrame >= 22) {
				float shake = continueShake[continueFrame - 22];
				renderer.translate(shake, 0.0F);
				int margin = GameMain.marginX;
				if (margin != 0 && margin != 44) {
					margin = 44;
				}
				curtainX = margin * 2 + 480 - spriteRects[7][0][2] / 2 - (continueFrame - 22) * (margin / 4 + 60);
				// Play resumes only on the frame where the curtain's right edge is exactly 0. With
				// margin 0 and a half width of 120, 480 - 120 - 60k + 120 = 0 gives k = 8 frames
				// after frame 22.
				if (curtainX + spriteRects[7][0][2] / 2 == 0) {
					continuePlay();
					gameState = 1;
					newRecord = false;
				}
				// Once the curtain has passed fully off the left, the continue ends and the
				// curtain is parked at margin * 2 + 480, where the curtainX < viewWidth test stops
				// it being drawn (for example a viewWidth of 480 at margin 0).
				if (curtainX < -(spriteRects[7][0][2] / 2 * 2 + (margin * 2 + 480))) {
					continuing = false;
					curtainX = margin * 2 + 480;
					renderer.translate(0.0F, 0.0F);
				}
			}
			// Advanced before drawing, so the first drawn continue frame is 1. That is why the
			// scale table is read at continueFrame - 1.
			continueFrame++;
		} else {
			continueFrame = 0;
		}
		if (gameState != 0) {
			for (int i = 0; i < floaters.length; i++) {
				// Lower-index floaters move faster: speed is 0.1 × (count - i)². With 5 floaters
				// that is 2.5 pixels per frame for i = 0 and 0.1 for i = 4.
				floaters[i][1] -= 0.1F * (floaters.length - i) * (floaters.length - i);
				if (floaters[i][1] + spriteRects[6][48][2] / 2 * (floaters[i][3] / 100.0F) < 0.0F) {
					// A floater that has left the view on the left respawns just off the right
					// edge. With 5 floaters, its alpha percent is 20, 40, …, 100 and its scale
					// 300, 250, …, 100 by index, and the flip and x jitter are random.
					floaters[i][0] = 100 / floaters.length + 100 / floaters.length * i;
					floaters[i][2] = GameMain.screenHeight / 2 - 100 + (GameMain.viewHeight / 2 + 100) / floaters.length * i;
					floaters[i][3] = 300 - 250 / floaters.length * i;
					floaters[i][4] = platform.randomInt(4);
					floaters[i][1] = GameMain.viewLeft + GameMain.viewWidth + platform.randomFloat(spriteRects[6][48][2] / 2 * (floaters[i][3] / 100.0F));
				}
			}
		}
		// Eases toward 22 by 4 per frame while dimming, and otherwise back toward 100 by 2 per
		// frame, clamped so it never overshoots.
		if (dimming) {
			if (dimAlpha > 22) {
				dimAlpha -= 4;
			}
			if (dimAlpha < 22) {
				dimAlpha = 22;
			}
		} else {
			if (dimAlpha < 100) {
				dimAlpha += 2;
			}
			if (dimAlpha > 100) {
				dimAlpha = 100;
			}
		}
		// Reapplies the captured volumes every frame of impact, result and continue, so volume
		// changes made elsewhere during these phases are undone.
		if (gameState == 2 || gameState == 3 || continuing) {
			for (int i = 0; i < soundSlotCount; i++) {
				restoreVolume(savedVolumes[i], i + 1000);
			}
		}
		// On frame 1 of a phase, the result screen fires its one-time hook. Any other phase hides
		// an interstitial that is still marked shown.
		if (frameCount == 1 && !platform.isDialogShowing()) {
			if (gameState == 3 && buttonsEnabled) {
				onResultShown();
			} else if (interstitialShown != 0) {
				ads.hide();
				interstitialShown = 0;
			}
		}
		ranking.setHighlighted(rankingBadge);
		updateEffects();
		// The last slide frame flips slideDirection. slideProgress then eases in by 0.18 per frame
		// during a slide (full after 6 frames, 1.08 clamped to 1) and back out afterwards.
		if (slideFrames == 1) {
			slideDirection *= -1;
		}
		if (slideFrames > 0) {
			slideFrames--;
		}
		modeScroll += modeScrollSpeed;
		if (slideFrames != 0) {
			slideProgress += 0.18F;
			if (slideProgress > 1.0F) {
				slideProgress = 1.0F;
			}
		} else {
			slideProgress -= 0.18F;
			if (slideProgress < 0.0F) {
				slideProgress = 0.0F;
			}
		}
		// While playing, continuing, in the shop, while the base hides the banner or during the
		// first 2 launches, the banner is held 150 pixels down. Afterwards it eases back by 12%
		// per frame: 150 → 132 → 116.2.
		if (gameState != 0 && gameState != 3 || continuing || shopState >= 2 || this.base.bannerHidden || launchCount < 3) {
			bannerDrop = 150.0F;
		}
		bannerDrop *= 0.88F;
		// With more than one pointer down, the tap gate is cleared, so no button fires on this
		// frame.
		if (pointerCount >= 1) {
			tapAvailable = false;
		}
		// Lifting the finger re-arms every one-shot gate. The positions are set to -1 so that
		// stale coordinates cannot land inside a button on later frames.
		if (!touching) {
			touchActive = false;
			tapAvailable = true;
			restoreReady = true;
			swipeAllowed = true;
			flickReady = true;
			touchReset = true;
			lastTouchY = -1.0F;
			lastTouchX = -1.0F;
			touchY = -1.0F;
			touchX = -1.0F;
			pointerCount = 0;
		}
		if (touching) {
			holdFrames++;
		} else {
			holdFrames = 0;
		}
		// released lasts a single frame: release-driven hits above see it once, and releaseHandled
		// records that a release has been processed.
		if (released) {
			released = false;
			releaseHandled = true;
		}
		// Kept for the next frame's flick delta, which compares touchX with lastTouchX.
		lastTouchX = touchX;
		lastTouchY = touchY;
		// 16384 is GL_COLOR_BUFFER_BIT and 3553 is GL_TEXTURE_2D in OpenGL ES, so this clears the
		// colour buffer and turns on texturing before any sprite is drawn.
		GameMain.gl.glClear(16384);
		GameMain.gl.glEnable(3553);
		renderer.setTint(127.0F, 127.0F, 127.0F, 255.0F);
		if (!suspended) {
			int eventR = 0;
			int eventG = 0;
			int eventB = 0;
			int eventA = 0;
			// A negative scroll blends in the event tint linearly: at -240 of a 480 width it
			// contributes half, and at -viewWidth it contributes fully.
			if (modeScroll < 0.0F) {
				int shift = (int) -modeScroll;
				eventR = eventBgColors[eventStage][0] * shift / GameMain.viewWidth;
				eventG = eventBgColors[eventStage][1] * shift / GameMain.viewWidth;
				eventB = eventBgColors[eventStage][2] * shift / GameMain.viewWidth;
				eventA = shift * eventBgColors[eventStage][3] / GameMain.viewWidth;
			}
			// Background colour is a blend of the normal, hell and super hell tints by scroll position.
			int normalWeight = (int) (GameMain.viewWidth - modeScroll);
			if (modeScroll < 0.0F) {
				normalWeight = (int) (GameMain.viewWidth + modeScroll);
			}
			if (normalWeight > GameMain.viewWidth) {
				normalWeight = GameMain.viewWidth;
			}
			int normalR = bgColors[0][0] * normalWeight / GameMain.viewWidth;
			if (normalR > 255) {
				normalR = 255;
			}
			if (normalR < 0) {
				normalR = 0;
			}
			int normalG = bgColors[0][1] * normalWeight / GameMain.viewWidth;
			if (normalG > 255) {
				normalG = 255;
			}
			if (normalG < 0) {
				normalG = 0;
			}
			int normalB = bgColors[0][2] * normalWeight / GameMain.viewWidth;
			if (normalB > 255) {
				normalB = 255;
			}
			if (normalB < 0) {
				normalB = 0;
			}
			int normalA = normalWeight * bgColors[0][3] / GameMain.viewWidth;
			if (normalA > 255) {
				normalA = 255;
			}
			if (normalA < 0) {
				normalA = 0;
			}
			// Hell's weight is a triangle peaking at scroll = viewWidth. At 240 it is 720 - 480 =
			// 240 (half) and at 720 it is 960 - 720 = 240 (half); negative scrolls clamp to 0.
			int hellWeight = (int) (GameMain.viewWidth * 2 - modeScroll);
			if (hellWeight > GameMain.viewWidth) {
				hellWeight = (int) (hellWeight - (GameMain.viewWidth * 2 - modeScroll * 2.0F));
			}
			int hellR = bgColors[1][0] * hellWeight / GameMain.viewWidth;
			if (hellR > 255) {
				hellR = 255;
			}
			if (hellR < 0) {
				hellR = 0;
			}
			int hellG = bgColors[1][1] * hellWeight / GameMain.viewWidth;
			if (hellG > 255) {
				hellG = 255;
			}
			if (hellG < 0) {
				hellG = 0;
			}
			int hellB = bgColors[1][2] * hellWeight / GameMain.viewWidth;
			if (hellB > 255) {
				hellB = 255;
			}
			if (hellB < 0) {
				hellB = 0;
			}
			int hellA = hellWeight * bgColors[1][3] / GameMain.viewWidth;
			if (hellA > 255) {
				hellA = 255;
			}
			if (hellA < 0) {
				hellA = 0;
			}
			// Super hell only starts weighing in past one page: at scroll 720 it is 240 / 480,
			// half, which together with hell's half gives a full blend.
			int superWeight = (int) (modeScroll - GameMain.viewWidth);
			if (superWeight < 0) {
				superWeight = 0;
			}
			int superR = bgColors[2][0] * superWeight / GameMain.viewWidth;
			if (superR > 255) {
				superR = 255;
			}
			if (superR < 0) {
				superR = 0;
			}
			int superG = bgColors[2][1] * superWeight / GameMain.viewWidth;
			if (superG > 255) {
				superG = 255;
			}
			if (superG < 0) {
				superG = 0;
			}
			int superB = bgColors[2][2] * superWeight / GameMain.viewWidth;
			if (superB > 255) {
				superB = 255;
			}
			if (superB < 0) {
				superB = 0;
			}
			int superA = superWeight * bgColors[2][3] / GameMain.viewWidth;
			if (superA > 255) {
				superA = 255;
			}
			int superAClamped = superA < 0 ? 0 : superA;
			renderer.setColorInt(eventR + normalR + hellR + superR, eventG + normalG + hellG + superG, eventB + normalB + hellB + superB, eventA + normalA + hellA + superAClamped);
			renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
			// Steps the animated background through 15 frames, one per drawn frame.
			backgroundFrame++;
			if (backgroundFrame >= 15) {
				backgroundFrame = 0;
			}
			if (layerColors[2][0] == 255) {
				renderer.setBlend(5);
			}
			int carriedR = 0;
			int lastA = 0;
			int lastB = 0;
			int lastG = 0;
			int lastR = 0;
			int carriedA = 0;
			int carriedB = 0;
			int carriedG = 0;
			int layer = 0;
			// Each layer draws sprite 1 of sheet 0 as four quarter-size copies, one per screen
			// quadrant, each with its own flip setting. The tint uses the same scroll weights as
			// the base fill.
			while (layer < backgroundLayers) {
				int layerEventR;
				int layerEventG;
				int layerEventB;
				int layerEventA;
				if (modeScroll < 0.0F) {
					int shift = (int) -modeScroll;
					layerEventR = eventLayerColors[eventStage][0] * shift / GameMain.viewWidth;
					if (lastR > 255) {
						lastR = 255;
					}
					layerEventG = eventLayerColors[eventStage][1] * shift / GameMain.viewWidth;
					if (lastG > 255) {
						lastG = 255;
					}
					layerEventB = eventLayerColors[eventStage][2] * shift / GameMain.viewWidth;
					if (lastB > 255) {
						lastB = 255;
					}
					layerEventA = eventLayerColors[eventStage][3] * shift / GameMain.viewWidth;
					if (lastA > 255) {
						lastA = 255;
					}
				} else {
					layerEventA = carriedA;
					layerEventB = carriedB;
					layerEventG = carriedG;
					layerEventR = carriedR;
				}
				int layerNormalWeight = (int) (GameMain.viewWidth - modeScroll);
				if (modeScroll < 0.0F) {
					layerNormalWeight = (int) (GameMain.viewWidth + modeScroll);
				}
				if (layerNormalWeight > GameMain.viewWidth) {
					layerNormalWeight = GameMain.viewWidth;
				}
				int layerNormalR = layerColors[0][0] * layerNormalWeight / GameMain.viewWidth;
				if (layerNormalR > 255) {
					layerNormalR = 255;
				}
				if (layerNormalR < 0) {
					layerNormalR = 0;
				}
				int layerNormalG = layerColors[0][1] * layerNormalWeight / GameMain.viewWidth;
				if (layerNormalG > 255) {
					layerNormalG = 255;
				}
				if (layerNormalG < 0) {
					layerNormalG = 0;
				}
				int layerNormalB = layerColors[0][2] * layerNormalWeight / GameMain.viewWidth;
				if (layerNormalB > 255) {
					layerNormalB = 255;
				}
				if (layerNormalB < 0) {
					layerNormalB = 0;
				}
				int layerNormalA = layerNormalWeight * layerColors[0][3] / GameMain.viewWidth;
				if (layerNormalA > 255) {
					layerNormalA = 255;
				}
				if (layerNormalA < 0) {
					layerNormalA = 0;
				}
				int layerHellWeight = (int) (GameMain.viewWidth * 2 - modeScroll);
				if (layerHellWeight > GameMain.viewWidth) {
					layerHellWeight = (int) (layerHellWeight - (GameMain.viewWidth * 2 - modeScroll * 2.0F));
				}
				int layerHellR = layerColors[1][0] * layerHellWeight / GameMain.viewWidth;
				if (layerHellR > 255) {
					layerHellR = 255;
				}
				if (layerHellR < 0) {
					layerHellR = 0;
				}
				int layerHellG = layerColors[1][1] * layerHellWeight / GameMain.viewWidth;
				if (layerHellG > 255) {
					layerHellG = 255;
				}
				if (layerHellG < 0) {
					layerHellG = 0;
				}
				int layerHellB = layerColors[1][2] * layerHellWeight / GameMain.viewWidth;
				if (layerHellB > 255) {
					layerHellB = 255;
				}
				if (layerHellB < 0) {
					layerHellB = 0;
				}
				int layerHellA = layerHellWeight * layerColors[1][3] / GameMain.viewWidth;
				if (layerHellA > 255) {
					layerHellA = 255;
				}
				if (layerHellA < 0) {
					layerHellA = 0;
				}
				int layerSuperWeight = (int) (modeScroll - GameMain.viewWidth);
				if (layerSuperWeight < 0) {
					layerSuperWeight = 0;
				}
				int layerSuperR = layerColors[2][0] * layerSuperWeight / GameMain.viewWidth;
				if (layerSuperR > 255) {
					layerSuperR = 255;
				}
				if (layerSuperR < 0) {
					layerSuperR = 0;
				}
				int layerSuperG = layerColors[2][1] * layerSuperWeight / GameMain.viewWidth;
				if (layerSuperG > 255) {
					layerSuperG = 255;
				}
				if (layerSuperG < 0) {
					layerSuperG = 0;
				}
				int layerSuperB = layerColors[2][2] * layerSuperWeight / GameMain.viewWidth;
				if (layerSuperB > 255) {
					layerSuperB = 255;
				}
				if (layerSuperB < 0) {
					layerSuperB = 0;
				}
				int layerSuperA = layerSuperWeight * layerColors[2][3] / GameMain.viewWidth;
				if (layerSuperA > 255) {
					layerSuperA = 255;
				}
				if (layerSuperA < 0) {
					layerSuperA = 0;
				}
				renderer.setColorInt(layerHellR + (layerEventR + layerNormalR) + layerSuperR, layerHellG + (layerEventG + layerNormalG) + layerSuperG, layerHellB + (layerEventB + layerNormalB) + layerSuperB, layerHellA + (layerEventA + layerNormalA) + layerSuperA);
				drawSpriteSized(0, 1, backgroundFrame, GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth / 2, GameMain.viewHeight / 2);
				renderer.setFlip(1);
				drawSpriteSized(0, 1, backgroundFrame, GameMain.viewLeft, GameMain.screenHeight / 2, GameMain.viewWidth / 2, GameMain.viewHeight / 2);
				renderer.setFlip(5);
				drawSpriteSized(0, 1, backgroundFrame, (float) (GameMain.screenWidth / 2), (float) (GameMain.screenHeight / 2), (float) (GameMain.viewWidth / 2), (float) (GameMain.viewHeight / 2));
				renderer.setFlip(2);
				drawSpriteSized(0, 1, backgroundFrame, GameMain.screenWidth / 2, GameMain.viewTop, GameMain.viewWidth / 2, GameMain.viewHeight / 2);
				renderer.setFlip(0);
				layer++;
				lastB = layerNormalB;
				lastG = layerNormalG;
				lastR = layerNormalR;
				carriedA = layerEventA;
				carriedB = layerEventB;
				carriedG = layerEventG;
				lastA = layerNormalA;
				carriedR = layerEventR;
			}
			renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			renderer.setBlend(0);
			// Floaters are drawn only away from the idle screen, with alpha floaterAlpha × alpha
			// percent / 100. Variant 3 sets two flip values in a row.
			if (gameState != 0 && floaterAlpha > 0) {
				for (int i = 0; i < floaters.length; i++) {
					renderer.setColor(255.0F, 255.0F, 255.0F, (int) (floaterAlpha * floaters[i][0] / 100.0F));
					if (floaters[i][4] == 0.0F) {
						renderer.setFlip(0);
					}
					if (floaters[i][4] == 1.0F) {
						renderer.setFlip(1);
					}
					if (floaters[i][4] == 2.0F) {
						renderer.setFlip(2);
					}
					if (floaters[i][4] == 3.0F) {
						renderer.setFlip(1);
						renderer.setFlip(2);
					}
					float x = floaters[i][1];
					float y = floaters[i][2];
					float baseWidth = spriteRects[6][48][2] / 2;
					float width = floaters[i][3] / 100.0F * baseWidth;
					float baseHeight = spriteRects[6][48][3] / 2;
					drawSpriteSized(0, 6, 48, x, y, width, floaters[i][3] / 100.0F * baseHeight);
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				renderer.setFlip(0);
			}
			renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			this.base.drawBackground();
			renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
			// A black strip behind the bottom bar on the idle screen and on a result screen that
			// is not continuing.
			if (gameState == 0 || gameState == 3 && !continuing) {
				renderer.fillRect(GameMain.viewLeft - 100.0F, GameMain.viewBottom - 60.0F, GameMain.viewWidth + 200, 200.0F);
			}
			renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			if (gameState == 0) {
				// A locked next mode darkens as it scrolls into view. With unlockedLevel 0 and
				// scroll 240 of 480, the alpha is 0.5 × 178.5 = 89.25; the darkening is skipped
				// while that mode's lock timer runs.
				if (unlockedLevel == 0 && modeScroll > 0.0F && hellLockTime <= 0 || unlockedLevel == 1 && modeScroll > GameMain.viewWidth && superHellLockTime <= 0) {
					float dim = unlockedLevel == 0 && modeScroll > 0.0F ? modeScroll / GameMain.viewWidth : (modeScroll - GameMain.viewWidth) / GameMain.viewWidth;
					renderer.setColor(0.0F, 0.0F, 0.0F, dim * 178.5F);
					renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
					renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				}
				float rowShift;
				if (main.classicLayout) {
					rowShift = -143.0F;
				} else {
					rowShift = 80.0F;
				}
				int previousBest = 0;
				for (int mode = 0; mode < 3; mode++) {
					// Best rows are drawn only for modes with a best, only the current mode while
					// icons slide in, and only the current mode unless a slide is moving. Each row
					// is offset by viewWidth × mode - modeScroll, so it scrolls with its page.
					if ((mode != 0 || this.normalBest != 0) && (mode != 1 || hellBest != 0) && (mode != 2 || superHellBest != 0)
							&& (!(iconSlide > 0.0F) || currentMode == mode) && (slideFrames != 0 || mode == currentMode)) {
						int best;
						if (mode == 0) {
							best = this.normalBest;
						} else {
							best = previousBest;
						}
						if (mode == 1) {
							best = hellBest;
						}
						if (mode == 2) {
							best = superHellBest;
						}
						if (main.classicLayout) {
							drawNumber(best, GameMain.viewRight - 1.0F - modeScroll + scrollBounce + GameMain.viewWidth * mode, 144.0F + rowShift, "1", 255, 0, 0, 255);
						}
						if (main.wideLayout) {
							drawNumberSprite(0, 0, 13, best, GameMain.viewRight - 2.0F - modeScroll + scrollBounce + GameMain.viewWidth * mode, GameMain.marginY + 144 + rowShift, "1");
						}
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						int digits = GameBase.digitCount(best);
						if (main.classicLayout) {
							float labelX = GameMain.viewRight - (digits + 1) * spriteRects[6][0][2] / 2 + 1.0F - modeScroll + scrollBounce;
							drawSprite(0, 0, 12, GameMain.viewWidth * mode + labelX, GameMain.marginY + 147 + rowShift);
						}
						if (main.wideLayout) {
							float labelX = GameMain.viewRight - (digits + 1) * spriteRects[0][13][2] / 2 - 5.0F - modeScroll + scrollBounce;
							drawSprite(0, 0, 12, GameMain.viewWidth * mode + labelX, GameMain.marginY + 144 + rowShift);
						}
						float starLift;
						if (main.classicLayout) {
							starLift = 1.0F;
						} else {
							starLift = 0.0F;
						}
						for (int star = 0; star < 5; star++) {
							renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
							float starX = GameMain.viewRight - (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * 5.0F
									+ (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * star - modeScroll + scrollBounce;
							drawSpriteSized(0, 5, 14, GameMain.viewWidth * mode + starX, GameMain.marginY + (161.0F + rowShift + starLift), spriteRects[5][14][2] / 2 * 0.5F,
									spriteRects[5][14][3] / 2 * 0.5F);
							// Filled stars are drawn over the empty outlines when the best is
							// strictly greater than the threshold of the current mode or event
							// stage.
							if (best > (eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentMode][star])) {
								float filledX = GameMain.viewRight - (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * 5.0F
										+ (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * star - modeScroll + scrollBounce;
								drawSpriteSized(0, 5, 13, GameMain.viewWidth * mode + filledX, GameMain.marginY + (161.0F + rowShift + starLift), spriteRects[5][13][2] / 2 * 0.5F,
										spriteRects[5][13][3] / 2 * 0.5F);
							}
						}
						previousBest = best;
					}
				}
				// The event best row sits one page left of mode 0, matching the event page at
				// modeScroll -viewWidth.
				if ((eventActive || chanceActive) && eventRecord.bestScores[eventStage] > 0 && (slideFrames != 0 || currentMode >= 3)) {
					int eventBest = eventRecord.bestScores[eventStage];
					if (main.classicLayout) {
						drawNumber(eventBest, GameMain.viewRight - 1.0F - modeScroll + scrollBounce - GameMain.viewWidth, 144.0F + rowShift, "1", 255, 0, 0, 255);
					}
					if (main.wideLayout) {
						drawNumberSprite(0, 0, 13, eventBest, GameMain.viewRight - 2.0F - modeScroll + scrollBounce - GameMain.viewWidth, GameMain.marginY + 144 + rowShift, "1");
					}
					renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					int eventDigits = GameBase.digitCount(eventBest);
					if (main.classicLayout) {
						drawSprite(0, 0, 12, GameMain.viewRight - (eventDigits + 1) * spriteRects[6][0][2] / 2 + 1.0F - modeScroll + scrollBounce - GameMain.viewWidth, GameMain.marginY + 147 + rowShift);
					}
					if (main.wideLayout) {
						float right = GameMain.viewRight;
						eventDigits++;
						drawSprite(0, 0, 12, right - eventDigits * spriteRects[0][13][2] / 2 - 5.0F - modeScroll + scrollBounce - GameMain.viewWidth, GameMain.marginY + 144 + rowShift);
					}
					float eventStarLift = 0.0F;
					if (main.classicLayout) {
						eventStarLift = 1.0F;
					}
					for (int star = 0; star < 5; star++) {
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						drawSpriteSized(0, 5, 14,
								GameMain.viewRight - (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * 5.0F + (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * star
								- modeScroll + scrollBounce - GameMain.viewWidth, GameMain.marginY + (161.0F + rowShift + eventStarLift), spriteRects[5][14][2] / 2 * 0.5F,
								spriteRects[5][14][3] / 2 * 0.5F);
						if (eventBest > (eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentMode][star])) {
							drawSpriteSized(0, 5, 13,
									GameMain.viewRight - (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * 5.0F
									+ (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * star - modeScroll + scrollBounce - GameMain.viewWidth, GameMain.marginY + (161.0F + rowShift + eventStarLift),
									spriteRects[5][13][2] / 2 * 0.5F, spriteRects[5][13][3] / 2 * 0.5F);
						}
					}
				}
			}
			if (gameState == 2) {
				// Two frames of solid black just before impact. After that, sheet 3 (doubled size,
				// blend mode 1) and sheet 4 (normal size) step through frames 0–6 at impact + 0,
				// 3, 6, 10, 15, 21 and 28, anchored by per-frame offsets from the character.
				if (frameCount >= impactFrame - 2 && frameCount <= impactFrame - 1) {
					renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
					renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, (int) impactLayers[0][0]);
				int frame = 0;
				int offsetX = 0;
				int offsetY = 0;
				renderer.setBlend(1);
				if (frameCount >= impactFrame && frameCount <= impactFrame + 2) {
					frame = 0;
					offsetX = 108;
					offsetY = 188;
				}
				if (frameCount >= impactFrame + 3 && frameCount <= impactFrame + 5) {
					frame = 1;
					offsetX = 125;
					offsetY = 218;
				}
				if (frameCount >= impactFrame + 6 && frameCount <= impactFrame + 9) {
					frame = 2;
					offsetX = 124;
					offsetY = 233;
				}
				if (frameCount >= impactFrame + 10 && frameCount <= impactFrame + 14) {
					frame = 3;
					offsetX = 146;
					offsetY = 247;
				}
				if (frameCount >= impactFrame + 15 && frameCount <= impactFrame + 20) {
					frame = 4;
					offsetX = 157;
					offsetY = 251;
				}
				if (frameCount >= impactFrame + 21 && frameCount <= impactFrame + 27) {
					frame = 5;
					offsetX = 161;
					offsetY = 253;
				}
				int shadowY;
				int shadowX;
				// Outside impact + 28..35, the offsets just found are reused. Inside that range
				// frame 6 gets its own offsets of 164 and 257.
				if (frameCount >= impactFrame + 28 && frameCount <= impactFrame + 35) {
					frame = 6;
					shadowY = 257;
					shadowX = 164;
				} else {
					shadowY = offsetY;
					shadowX = offsetX;
				}
				if (frameCount >= impactFrame && impactLayers[0][0] > 0.0F) {
					drawSpriteSized(0, 3, frame, impactLayers[0][1] - shadowX, impactLayers[0][2] - shadowY, spriteRects[3][frame][2] * 2, spriteRects[3][frame][3] * 2);
				}
				renderer.setBlend(0);
				if (frameCount >= impactFrame && frameCount <= impactFrame + 2) {
					frame = 0;
					shadowX = 108;
					shadowY = 188;
				}
				if (frameCount >= impactFrame + 3 && frameCount <= impactFrame + 5) {
					frame = 1;
					shadowX = 125;
					shadowY = 218;
				}
				if (frameCount >= impactFrame + 6 && frameCount <= impactFrame + 9) {
					frame = 2;
					shadowX = 124;
					shadowY = 233;
				}
				if (frameCount >= impactFrame + 10 && frameCount <= impactFrame + 14) {
					frame = 3;
					shadowX = 146;
					shadowY = 247;
				}
				if (frameCount >= impactFrame + 15 && frameCount <= impactFrame + 20) {
					frame = 4;
					shadowX = 157;
					shadowY = 251;
				}
				if (frameCount >= impactFrame + 21 && frameCount <= impactFrame + 27) {
					frame = 5;
					shadowX = 161;
					shadowY = 253;
				}
				if (frameCount >= impactFrame + 28 && frameCount <= impactFrame + 35) {
					frame = 6;
					shadowX = 164;
					shadowY = 257;
				}
				if (frameCount >= impactFrame && impactLayers[0][0] > 0.0F) {
					drawSpriteSized(0, 4, frame, impactLayers[0][1] - shadowX, impactLayers[0][2] - shadowY, spriteRects[4][frame][2], spriteRects[4][frame][3]);
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			if (gameState == 2 && frameCount >= impactFrame) {
				// Each shard is drawn as a square of its size from its corner, rotated about its
				// centre by minus its launch angle converted to radians, using sprite 39 plus its
				// variant.
				for (int i = 0; i < shards.length; i++) {
					renderer.setColor(255.0F, 255.0F, 255.0F, (int) shards[i][0]);
					int spriteIndex = (int) (39.0F + shards[i][6]);
					float[] corners = {shards[i][1], shards[i][2], shards[i][1], shards[i][2] + shards[i][5], shards[i][1] + shards[i][5],
							shards[i][2] + shards[i][5], shards[i][1] + shards[i][5], shards[i][2]};
					rotatePoints(corners, shards[i][1] + shards[i][5] / 2.0F, shards[i][2] + shards[i][5] / 2.0F,
							-shardParams[i][0] * 3.1415927F / 180.0F);
					renderer.drawQuad(textures[6], corners, spriteRects[6][spriteIndex][0], spriteRects[6][spriteIndex][1], spriteRects[6][spriteIndex][2], spriteRects[6][spriteIndex][3]);
				}
				// Both rings are drawn black in modes 0 and 1 and white from mode 2 up. Ring 2 is
				// flipped, and both are centred on their point 3 pixels higher.
				for (int ring = 1; ring <= 2; ring++) {
					if (currentMode < 2) {
						renderer.setColor(0.0F, 0.0F, 0.0F, (int) impactLayers[ring][0]);
					} else {
						renderer.setColor(255.0F, 255.0F, 255.0F, (int) impactLayers[ring][0]);
					}
					if (ring == 2) {
						renderer.setFlip(5);
					}
					renderer.drawImage(textures[2], impactLayers[ring][1] - impactLayers[ring][3] / 2.0F, impactLayers[ring][2] - impactLayers[ring][3] / 2.0F - 3.0F, impactLayers[ring][3],
							impactLayers[ring][3], spriteRects[2][0][0], spriteRects[2][0][1], spriteRects[2][0][2], spriteRects[2][0][3]);
				}
				renderer.setBlend(0);
				renderer.setFlip(0);
			}
			if (gameState == 3) {
				if (!continuing) {
					renderer.translate(0.0F, 0.0F);
				}
				// A new record blinks in red, visible 6 of every 8 frames; otherwise the score is
				// drawn in black.
				if (newRecord) {
					if (frameCount % 8 <= 5) {
						drawNumber(score, GameMain.viewRight - 1.0F, 1.0F + GameMain.viewTop, "1", 255, 0, 0, 255);
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						drawSprite(0, 0, 12, 1.0F + (GameMain.viewRight - (GameBase.digitCount(score) + 1) * spriteRects[6][0][2] / 2), 3.0F + (GameMain.viewTop + 1.0F));
					}
				} else {
					drawNumber(score, GameMain.viewRight - 1.0F, 1.0F + GameMain.viewTop, "1", 0, 0, 0, 255);
				}
				if (resultType == 1 && !continuing) {
					float bob;
					if (characterBobbing) {
						bob = sinWave(90.0F, frameCount) * 4.0F;
					} else {
						bob = 0.0F;
					}
					if (blinkFrame >= 4 && blinkFrame <= 12) {
						if (frameCount % 2 == 0) {
							renderer.setColor(255.0F, 255.0F, 255.0F, 191.25F);
						} else {
							renderer.setColor(255.0F, 255.0F, 255.0F, 25.5F);
						}
						drawSprite(0, 5, blinkFrame, characterX - spriteRects[5][2][2] / 2 / 2 - 7.0F, characterY - spriteRects[5][2][3] / 2 / 2 - 12.0F + bob);
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					}
					renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					float gaugeX = 8.0F + (characterX - spriteRects[5][2][2] / 2 / 2);
					// The gauge grows upward from a fixed bottom at characterY + 30 (plus bob):
					// its top moves up by the same fraction its height grows, so frac 0.5 shows
					// the lower half.
					float gaugeY = characterY + 30.0F - spriteRects[5][2][3] / 2 * gaugeHeights[gaugeFrame] + bob;
					float gaugeWidth = spriteRects[5][2][2] / 2;
					float gaugeHeight = spriteRects[5][2][3] / 2;
					drawSpriteSized(0, 5, 2, gaugeX, gaugeY, gaugeWidth, gaugeHeights[gaugeFrame] * gaugeHeight);
					renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
					if (!characterBobbing) {
						renderer.fillRect(characterX - spriteRects[5][2][2] / 2 / 2 + 8.0F + 13.0F, characterY + 13.0F, 10.0F, 300.0F);
					}
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				this.base.drawResultLayer();
				if (continues > 0 && resultType == 1 && buttonsEnabled || continuing) {
					if (!continuing) {
						// An 80-frame sine squashes the button's width against its height by ±4
						// pixels. A second sine 20 frames behind bobs it up and down by 5 pixels.
						float pulse = FloatMath.sin(6.2831855F * (frameCount % 80) / 80 - 3.1415927F);
						float lagPulse = FloatMath.sin(6.2831855F * ((frameCount - 20) % 80) / 80 - 3.1415927F);
						renderer.drawImage(textures[5], GameMain.screenWidth / 2 - spriteRects[5][0][2] / 2 / 2 + pulse / 2.0F * 4,
								GameMain.screenHeight / 2 - spriteRects[5][0][3] / 2 / 2 - 30 - 0.0F - 5 * lagPulse, spriteRects[5][0][2] / 2 - 4 * pulse,
								spriteRects[5][0][3] / 2 + 4 * pulse, spriteRects[5][0][0], spriteRects[5][0][1], spriteRects[5][0][2], spriteRects[5][0][3]);
					} else {
						float scaleY;
						int step;
						int steps;
						float scaleX;
						// During frames 1–12 the table scales are used. After that the size grows
						// as (continueFrame - 12) × 6 / 15, for example 0.4 at frame 13 and 0.8 at
						// frame 14.
						if (continueFrame <= 12) {
							float tableScaleX = continueScales[continueFrame - 1][0];
							scaleY = continueScales[continueFrame - 1][1];
							step = 1;
							steps = 1;
							scaleX = tableScaleX;
						} else {
							scaleY = 1.0F;
							int grown = (continueFrame - 12) * 6;
							steps = 15;
							step = grown;
							scaleX = 1.0F;
						}
						drawSpriteSized(0, 5, 0, GameMain.screenWidth / 2 - spriteRects[5][0][2] / 2 * scaleX / steps * step / 2.0F,
								GameMain.screenHeight / 2 - spriteRects[5][0][3] / 2 * scaleY / steps * step / 2.0F - 30.0F - 0.0F,
								step * (scaleX * (spriteRects[5][0][2] / 2) / steps), scaleY * (spriteRects[5][0][3] / 2) / steps * step);
					}
				} else if (resultType == 1 && buttonsEnabled) {
					drawSprite(0, 5, 15, GameMain.screenWidth / 2 - spriteRects[5][15][2] / 2 / 2, GameMain.screenHeight / 2 - 30 - 0.0F);
				}
				if (hearts > 0) {
					// Outlines are drawn for all heart slots and filled hearts for the continues
					// left. While continuing, the spent heart grows 1.6 pixels per frame and fades
					// 13 alpha per frame, reaching 0 at frame 20 (255 - 260 clamps).
					for (int heart = 0; heart < hearts; heart++) {
						drawSprite(0, 6, 40, heart * 18 + (GameMain.viewLeft + 6.0F), 3.0F + GameMain.viewTop);
					}
					for (int heart = 0; heart < continues; heart++) {
						drawSprite(0, 6, 39, heart * 18 + (GameMain.viewLeft + 6.0F), 3.0F + GameMain.viewTop);
					}
					if (continuing) {
						int fadeValue = 255 - continueFrame * 13;
						int alpha = fadeValue < 0 ? 0 : fadeValue;
						float growth = continueFrame * 160 / 100;
						renderer.setColor(255.0F, 255.0F, 255.0F, alpha);
						drawSpriteSized(0, 6, 39, GameMain.viewLeft + 6.0F + continues * 18 - growth / 2.0F, GameMain.viewTop + 3.0F - growth / 2.0F, spriteRects[6][39][2] / 2 + growth,
								growth + spriteRects[6][39][3] / 2);
					}
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				if (!continuing) {
					// Result stars are spaced 45 pixels apart around the centre (40 + 10 × marginX
					// / 44 in the classic layout). The row sits at 125 with a new record and 115
					// otherwise, and alpha and scale come from the star's animation frame.
					for (int star = 0; star < 5; star++) {
						if (starStates[star][0] > 0.0F) {
							int animFrame = (int) starStates[star][0];
							float alpha = starAnimation[0][animFrame];
							float scale = starAnimation[1][animFrame];
							renderer.setColor(255.0F, 255.0F, 255.0F, alpha * 255.0F);
							int rowY;
							int spacing;
							if (main.classicLayout) {
								int computedSpacing = (int) (40.0F + 10.0F * GameMain.marginX / 44.0F);
								rowY = 50;
								spacing = computedSpacing;
							} else if (newRecord) {
								rowY = 125;
								spacing = 45;
							} else {
								rowY = 115;
								spacing = 45;
							}
							renderer.drawImage(textures[5], GameMain.screenWidth / 2 - spacing * 2 + spacing * star - spriteRects[5][14][2] / 2 / 2 * scale,
									GameMain.viewTop + rowY - spriteRects[5][14][3] / 2 / 2 * scale, spriteRects[5][14][2] / 2 * scale, spriteRects[5][14][3] / 2 * scale,
									spriteRects[5][14][0], spriteRects[5][14][1], spriteRects[5][14][2], spriteRects[5][14][3]);
							int threshold = eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentMode][star];
							if (score >= threshold) {
								renderer.drawImage(textures[5], GameMain.screenWidth / 2 - spacing * 2 + spacing * star - spriteRects[5][13][2] / 2 / 2 * scale,
										GameMain.viewTop + rowY - spriteRects[5][13][3] / 2 / 2 * scale, spriteRects[5][13][2] / 2 * scale,
										spriteRects[5][13][3] / 2 * scale, spriteRects[5][13][0], spriteRects[5][13][1], spriteRects[5][13][2], spriteRects[5][13][3]);
							}
						}
					}
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			if ((gameState == 0 || gameState == 3 && buttonsEnabled) && !continuing) {
				if (gameState == 0) {
					float dim = !eventActive && !chanceActive && modeScroll < 0.0F ? -modeScroll / GameMain.viewWidth : 0.0F;
					renderer.setColor(0.0F, 0.0F, 0.0F, dim * 178.5F);
					renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
					renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				}
				drawSpriteSized(0, 0, 35, GameMain.viewLeft, GameMain.viewBottom - 50.0F - spriteRects[0][35][3] / 2, GameMain.viewWidth, spriteRects[0][35][3] / 2);
				float barShift = -modeScroll + scrollBounce;
				// The bar is drawn once for each of the three mode pages, viewWidth apart and
				// shifted by -modeScroll + scrollBounce, so it slides with the pages.
				for (int page = 0; page < 3; page++) {
					float pageX = GameMain.viewLeft + barShift;
					drawSprite(0, 0, 32, GameMain.viewWidth * page + pageX, GameMain.viewBottom - 50.0F - spriteRects[0][32][3] / 2);
					if (shopState != 0 || gameState == 3) {
						float centerX = GameMain.screenWidth / 2 - spriteRects[0][33][2] / 2 / 2 + barShift;
						drawSprite(0, 0, 33, GameMain.viewWidth * page + centerX, GameMain.viewBottom - 50.0F - spriteRects[0][33][3] / 2);
					}
					float rightX = GameMain.viewRight - spriteRects[0][34][2] / 2 + barShift;
					drawSprite(0, 0, 34, GameMain.viewWidth * page + rightX, GameMain.viewBottom - 50.0F - spriteRects[0][34][3] / 2);
					if (shopState == 0 && gameState == 0) {
						int titleSprite = 9;
						if (gameState == 3) {
							titleSprite = 5;
						}
						float iconX = GameMain.screenWidth / 2 - spriteRects[0][titleSprite][2] / 2 / 2 + barShift;
						drawSprite(0, 0, titleSprite, GameMain.viewWidth * page + iconX, GameMain.viewBottom - 87.0F);
					} else {
						int pageSprite = 9;
						if (page == 1) {
							pageSprite = 4;
						}
						if (page == 2) {
							pageSprite = 3;
						}
						int leftSprite;
						if (gameState == 3) {
							leftSprite = 5;
						} else {
							leftSprite = pageSprite;
						}
						// A freshly announced unlock blinks its page icon, 6 of every 8 frames,
						// until the unlock state moves past 2.
						if (page == 1 && hellUnlock == 2 || page == 2 && superHellUnlock == 2) {
							if (frameCount % 8 <= 5) {
								float iconX = GameMain.screenWidth * 0.25F - GameMain.marginX / 2 - spriteRects[0][leftSprite][2] / 2 / 2 + barShift;
								drawSprite(0, 0, leftSprite, GameMain.viewWidth * page + iconX, GameMain.viewBottom - 87.0F);
							}
						} else {
							if (currentMode == 1 && unlockedLevel < 1 || currentMode == 2 && unlockedLevel < 2) {
								// A mode that has not been unlocked yet pulses in brightness
								// between 0.2 and 1.0 with a period of 120 ticks.
								float glow = 0.6F + 0.4F * FloatMath.sin(ticks % 360 * 3 * 3.1415927F / 180.0F);
								renderer.setColor(255.0F * glow, 255.0F * glow, glow * 255.0F, 255.0F);
							}
							float iconX = GameMain.screenWidth * 0.25F - GameMain.marginX / 2 - spriteRects[0][leftSprite][2] / 2 / 2 + barShift;
							drawSprite(0, 0, leftSprite, GameMain.viewWidth * page + iconX, GameMain.viewBottom - 87.0F);
							renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						}
						int rightSprite = 10;
						if (gameState == 3 && !reviewed) {
							rightSprite = 44;
						}
						// The right-hand icon (sprite 44 on an unreviewed result screen, otherwise
						// 10) blinks while shopBlink is set.
						if (!shopBlink || frameCount % 8 <= 5) {
							float iconX = GameMain.screenWidth * 0.75F + GameMain.marginX / 2 - spriteRects[0][rightSprite][2] / 2 / 2 + barShift;
							drawSprite(0, 0, rightSprite, GameMain.viewWidth * page + iconX, GameMain.viewBottom - 87.0F);
						}
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						renderer.translate(0.0F, 0.0F);
					}
				}
				if (shopState == 0 && gameState == 0) {
					int titleSprite = 2;
					if (gameState == 3) {
						titleSprite = 5;
					}
					if (!eventBlink || frameCount % 8 <= 5) {
						drawSprite(0, 0, titleSprite, GameMain.screenWidth / 2 - spriteRects[0][titleSprite][2] / 2 / 2 + barShift - GameMain.viewWidth, GameMain.viewBottom - 87.0F);
					}
					if (eventActive && eventStage != 0) {
						// The stage badge hops during the first 18 ticks of every 90 using
						// jumpOffsets scaled by 1.5, then rests 10 pixels high at the last offset.
						int phase = (ticks + 60 - 45) % 90;
						int jumpIndex = phase >= GameBase.floatCount(jumpOffsets) ? GameBase.floatCount(jumpOffsets) - 1 : phase;
						float jump = jumpOffsets[jumpIndex] * 1.5F - 10.0F;
						this.base.drawCenteredScaled(textures[0], spriteRects[0][eventStage + 44], GameMain.viewLeft + GameMain.viewWidth * 1 / 2 + barShift - GameMain.viewWidth - 6.0F, jump + (GameMain.viewBottom - 93.0F), 1.0F);
					}
				} else {
					int titleSprite = 2;
					if (gameState == 3) {
						titleSprite = 5;
					}
					if (!eventBlink || frameCount % 8 <= 5) {
						drawSprite(0, 0, titleSprite, GameMain.screenWidth * 0.25F - GameMain.marginX / 2 - spriteRects[0][titleSprite][2] / 2 / 2 + barShift - GameMain.viewWidth, GameMain.viewBottom - 87.0F);
					}
					int rightSprite = 10;
					if (gameState == 3 && !reviewed) {
						rightSprite = 44;
					}
					if (!shopBlink || frameCount % 8 <= 5) {
						drawSprite(0, 0, rightSprite, GameMain.screenWidth * 0.75F + GameMain.marginX / 2 - spriteRects[0][rightSprite][2] / 2 / 2 + barShift - GameMain.viewWidth, GameMain.viewBottom - 87.0F);
					}
					drawSprite(0, 0, 32, GameMain.viewLeft + barShift - GameMain.viewWidth, GameMain.viewBottom - 50.0F - spriteRects[0][32][3] / 2);
					if (shopState != 0) {
						drawSprite(0, 0, 33, GameMain.screenWidth / 2 - spriteRects[0][33][2] / 2 / 2 + barShift - GameMain.viewWidth, GameMain.viewBottom - 50.0F - spriteRects[0][33][3] / 2);
					}
					drawSprite(0, 0, 34, GameMain.viewRight - spriteRects[0][34][2] / 2 + barShift - GameMain.viewWidth, GameMain.viewBottom - 50.0F - spriteRects[0][34][3] / 2);
					if (eventActive && eventStage != 0 && gameState == 0) {
						int phase = (ticks + 60 - 45) % 90;
						int jumpIndex = phase >= GameBase.floatCount(jumpOffsets) ? GameBase.floatCount(jumpOffsets) - 1 : phase;
						float jump = jumpOffsets[jumpIndex] * 1.5F - 10.0F;
						this.base.drawCenteredScaled(textures[0], spriteRects[0][eventStage + 44], GameMain.viewLeft + GameMain.viewWidth * 1 / 4 + barShift - GameMain.viewWidth - 6.0F, jump + (GameMain.viewBottom - 93.0F), 1.0F);
					}
				}
				// The icon row sits at 180 in the classic layout and 313 otherwise. It moves off
				// screen for results without a new record, the same rule the hit test uses.
				int baseY = main.classicLayout ? 180 : 313;
				int iconRowY;
				if (gameState == 3 && (score == 0 || !newRecord)) {
					iconRowY = -GameMain.screenHeight;
				} else {
					iconRowY = baseY;
				}
				for (int button = 0; button < 4; button++) {
					if (button < 1 || this.normalBest != 0) {
						if (button == 0) {
							// In the wide layout the ranking icon lives in the top-right corner
							// and only on the idle screen. Elsewhere it takes its column like the
							// others, all shifted right by iconSlide.
							if (main.wideLayout && gameState != 0) {
								continue;
							}
							if (main.wideLayout) {
								drawSprite(0, 0, 42, GameMain.viewRight - 29.0F + iconSlide + 0.0F, 2.0F + GameMain.viewTop);
							} else {
								drawSprite(0, 0, 42, GameMain.viewRight - 29.0F - button * 53 + iconSlide + 0.0F, GameMain.marginY + iconRowY);
							}
						}
						int column;
						if (main.wideLayout) {
							column = button - 1;
						} else {
							column = button;
						}
						if (button == 1) {
							drawSprite(0, 0, 27, GameMain.viewRight - 29.0F - column * 53 + iconSlide + 0.0F, GameMain.marginY + iconRowY);
						}
						if (button == 2) {
							drawSprite(0, 0, 28, GameMain.viewRight - 29.0F - column * 53 + iconSlide + 0.0F, GameMain.marginY + iconRowY);
						}
						if (button == 3 && this.base.lineAvailable) {
							drawSprite(0, 8, 3, GameMain.viewRight - 29.0F - column * 53 + iconSlide + 0.0F, GameMain.marginY + iconRowY);
						}
					}
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				float listShift;
				// Ranking icons follow the live scroll on the idle screen and stay fixed on the
				// event page or the current mode's page elsewhere.
				if (gameState == 0) {
					listShift = modeScroll - scrollBounce;
				} else if (eventMode) {
					listShift = GameMain.viewWidth * -1;
				} else {
					listShift = currentMode * GameMain.viewWidth;
				}
				for (int mode = 0; mode < 3; mode++) {
					if ((mode != 0 || this.normalBest != 0) && (mode != 1 || hellBest != 0) && (mode != 2 || superHellBest != 0)
							&& (!(iconSlide > 0.0F) || currentMode == mode) && (slideFrames != 0 || currentMode == mode)) {
						int highlight;
						// Highlighted icons breathe in scale between 0.90 and 1.00 (period 22.5
						// frames) and brightness between 0.4 and 1.0 (period 45 frames). The
						// sprite is re-centred so it grows about its middle.
						if (!rankingUpdated && !newRecords[mode]) {
							highlight = 0;
						} else {
							highlight = 1;
						}
						float scale = 1.0F;
						if (highlight != 0) {
							scale = 0.95F + 0.05F * FloatMath.sin(frameCount % 360 * 16 * 3.1415927F / 180.0F);
						}
						float lift = main.classicLayout ? -75.0F : 0.0F;
						if (highlight != 0) {
							float glow = 0.70000005F + 0.3F * FloatMath.sin(frameCount % 360 * 8 * 3.1415927F / 180.0F);
							renderer.setColor(255.0F * glow, 255.0F * glow, glow * 255.0F, 255.0F);
						}
						drawSpriteSized(0, 0, 25,
								GameMain.viewRight - 67.0F + iconSlide - listShift + GameMain.viewWidth * mode + spriteRects[0][25][2] / 2 / 2 - spriteRects[0][25][2] / 2 / 2 * scale,
								lift + (iconRowY - 53 + GameMain.marginY + spriteRects[0][25][3] / 2 / 2 - spriteRects[0][25][3] / 2 / 2 * scale),
								spriteRects[0][25][2] / 2 * scale, spriteRects[0][25][3] / 2 * scale);
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					}
				}
				if ((eventActive || chanceActive) && eventRecord.bestScores[eventStage] > 0 && (eventMode || gameState == 0) && (slideFrames != 0 || currentMode >= 3)) {
					int highlight;
					if (!rankingUpdated && !eventNewRecord) {
						highlight = 0;
					} else {
						highlight = 1;
					}
					float scale = 1.0F;
					if (highlight != 0) {
						scale = 0.95F + 0.05F * FloatMath.sin(frameCount % 360 * 16 * 3.1415927F / 180.0F);
					}
					float lift = main.classicLayout ? -75.0F : 0.0F;
					if (highlight != 0) {
						float glow = 0.70000005F + 0.3F * FloatMath.sin(frameCount % 360 * 8 * 3.1415927F / 180.0F);
						renderer.setColor(255.0F * glow, 255.0F * glow, glow * 255.0F, 255.0F);
					}
					drawSpriteSized(0, 0, 25, GameMain.viewRight - 67.0F + iconSlide - listShift - GameMain.viewWidth + spriteRects[0][25][2] / 2 / 2 - spriteRects[0][25][2] / 2 / 2 * scale,
							lift + (iconRowY - 53 + GameMain.marginY + spriteRects[0][25][3] / 2 / 2 - spriteRects[0][25][3] / 2 / 2 * scale),
							spriteRects[0][25][2] / 2 * scale, spriteRects[0][25][3] / 2 * scale);
					renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				}
			}
			if (gameState == 0 && shopState < 2 && modeScrollSpeed == 0.0F) {
				// Arrow alpha rises from 0.5 to 1 over the first 3 ticks of a 24-tick cycle and
				// falls over the last 4. At tick 21 it is 1 - 0.5 × 2 / 5 = 0.8. The arrows also
				// creep 0–23 pixels inward.
				float fadeIn = ticks % 24 < 3 ? 0.5F + 0.5F * (ticks % 24) / 3.0F : 1.0F;
				float arrowAlpha = ticks % 24 > 19 ? 1.0F - 0.5F * (ticks % 24 - 19) / 5.0F : fadeIn;
				// The next arrow shows when the next mode has progress or is unlocked, or on the
				// event page. The previous arrow follows the same rule as a rightward flick
				// sliding back.
				int showNext = currentMode == 0 && (hellProgress != 0 || unlockedLevel >= 1) || currentMode == 1 && (superHellProgress != 0 || unlockedLevel >= 2) || eventMode ? 1 : 0;
				int showPrevious = currentMode != 1 && currentMode != 2 && (currentMode != 0 || !eventUnlocked) ? 0 : 1;
				renderer.setColor(255.0F, 255.0F, 255.0F, arrowAlpha * 255.0F);
				if (showNext == 1) {
					drawSpriteSized(0, 0, 29, GameMain.viewRight - ticks % 24 - spriteRects[0][29][2] / 2 * 1.0F,
							GameMain.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F), spriteRects[0][29][2] / 2 * 1.0F,
							spriteRects[0][29][3] / 2 * 1.0F);
				}
				renderer.setFlip(2);
				if (showPrevious == 1) {
					float left = GameMain.viewLeft;
					drawSpriteSized(0, 0, 29, ticks % 24 + left, GameMain.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F),
							spriteRects[0][29][2] / 2 * 1.0F, spriteRects[0][29][3] / 2 * 1.0F);
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				renderer.setFlip(0);
				// Ad markers (sprite 30) appear only while ads are available and a best exists, on
				// the sides and modes listed. The right one also carries the icon from
				// GameBase.iconRects[8].
				if (ads.isAvailable() && !noRecords && (currentMode == 0 && unlockedLevel == 0 && hellProgress == 0 && !eventUnlocked || eventMode)) {
					renderer.setFlip(2);
					float left = GameMain.viewLeft;
					drawSpriteSized(0, 0, 30, ticks % 24 + left, GameMain.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F),
							spriteRects[0][29][2] / 2 * 1.0F, spriteRects[0][29][3] / 2 * 1.0F);
					renderer.setFlip(0);
				}
				if (ads.isAvailable() && !noRecords && (currentMode == 0 && unlockedLevel == 0 && hellProgress == 0 || currentMode == 1 && unlockedLevel < 2 && superHellProgress == 0 || currentMode == 2)) {
					drawSpriteSized(0, 0, 30, GameMain.viewRight - ticks % 24 - spriteRects[0][29][2] / 2 * 1.0F,
							GameMain.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F), spriteRects[0][29][2] / 2 * 1.0F,
							spriteRects[0][29][3] / 2 * 1.0F);
					renderer.drawImage(this.base.iconTexture, GameMain.viewRight - ticks % 24 - GameBase.iconRects[8][2] / 2 - spriteRects[0][29][2] / 2 * 1.0F + 2.0F, GameMain.screenHeight / 2 - 39 + 1,
							GameBase.iconRects[8][2] / 2, GameBase.iconRects[8][3] / 2, GameBase.iconRects[8][0], GameBase.iconRects[8][1], GameBase.iconRects[8][2], GameBase.iconRects[8][3]);
				}
			}
			// The black border is drawn with the current shake applied, so edges of the shaken
			// scene never show outside the view.
			renderer.translate(shakeX, shakeY);
			renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
			renderer.fillRect(GameMain.viewLeft - 50.0F, GameMain.viewTop - 50.0F, GameMain.viewWidth + 200, 50.0F);
			renderer.fillRect(GameMain.viewRight, GameMain.viewTop - 50.0F, 50.0F, GameMain.viewHeight + 200);
			renderer.fillRect(GameMain.viewLeft - 50.0F, GameMain.viewBottom, GameMain.viewWidth + 200, 50.0F);
			renderer.fillRect(GameMain.viewLeft - 50.0F, GameMain.viewTop - 50.0F, 50.0F, GameMain.viewHeight + 200);
			renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			renderer.translate(0.0F, 0.0F);
			if (gameState == 0) {
				renderer.setColor(0.0F, 0.0F, 0.0F, (int) (fadeOut / 15.0F * 255.0F));
				renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			// Curtain strips are tiled down the view at 0.7× height, with a mirrored copy 568
			// pixels plus a half width to the right. The black fill between them closes the gap
			// while continuing.
			if (curtainX < GameMain.viewWidth) {
				for (float stripY = GameMain.viewTop; stripY < GameMain.viewHeight; stripY += spriteRects[7][0][3] * 0.7F) {
					drawSpriteSized(0, 7, 0, curtainX, stripY, spriteRects[7][0][2] / 2, 0.7F * spriteRects[7][0][3]);
					renderer.setFlip(2);
					drawSpriteSized(0, 7, 0, curtainX + 480 + 88 + spriteRects[7][0][2] / 2, stripY, spriteRects[7][0][2] / 2, 0.7F * spriteRects[7][0][3]);
					renderer.setFlip(0);
				}
				renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
				renderer.fillRect(curtainX + spriteRects[7][0][2] / 2, GameMain.viewTop, 568.0F, GameMain.viewHeight);
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			if (shopState >= 2) {
				// The shop backdrop is 95% opaque black (242.25 = 0.95 × 255) over the game.
				renderer.setColor(0.0F, 0.0F, 0.0F, 242.25F);
				renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				if (shopState == 3 || shopState == 4) {
					// viewWidth / 30 cells of 60 pixels cover twice the view width, enough room
					// for the 120-pixel drift before the wrap.
					int columns = GameMain.viewWidth / 30;
					int rows = GameMain.viewHeight / 30;
					for (int col = 0; col < columns; col++) {
						for (int row = 0; row < rows; row++) {
							if (col % 2 == 0 && row % 2 == 1 || col % 2 == 1 && row % 2 == 0) {
								renderer.setColor(86.0F, 27.0F, 23.0F, 255.0F);
							} else {
								renderer.setColor(73.0F, 23.0F, 19.0F, 255.0F);
							}
							renderer.fillRect(checkerX + col * 60, checkerY + row * 60, 60.0F, 60.0F);
						}
					}
					renderer.setColor(85.0F, 85.0F, 85.0F, 209.09999F);
					// Every item is drawn dimmed at its slot shopSpacing × item, plus shopScroll.
					// Layout 1 draws one sprite; layout 4 draws four sprites at 0.3 scale in a 2×2
					// grid, ±55 pixels across and ±32 pixels down.
					for (int item = 0; item < shopItemCount; item++) {
						if (itemLayouts[shopItems[item]][0] == 1) {
							int sheet = itemSprites[itemLayouts[shopItems[item]][1]][0];
							int sprite = itemSprites[itemLayouts[shopItems[item]][1]][1];
							float itemX = GameMain.screenWidth / 2 + itemSprites[itemLayouts[shopItems[item]][1]][3];
							float itemY = itemSprites[itemLayouts[shopItems[item]][1]][4] + 145 + 10.0F - 10.0F;
							float drawX = itemX + shopScroll;
							drawSprite(1, sheet, sprite, shopSpacing * item + drawX, itemY + shopOffsetY);
						} else if (itemLayouts[shopItems[item]][0] == 4) {
							for (int part = 1; part <= 4; part++) {
								int sheet = itemSprites[itemLayouts[shopItems[item]][part]][0];
								int sprite = itemSprites[itemLayouts[shopItems[item]][part]][1];
								float itemX = GameMain.screenWidth / 2 + itemSprites[itemLayouts[shopItems[item]][part]][3] * 2 * 0.3F;
								float itemY = 139.0F + itemSprites[itemLayouts[shopItems[item]][part]][4] * 2 * 0.3F + 10.0F - 10.0F;
								if (part == 1) {
									float drawX = itemX - 55.0F + shopScroll;
									drawSpriteSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
								if (part == 2) {
									float drawX = 55.0F + itemX + shopScroll;
									drawSpriteSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
								if (part == 3) {
									float drawX = itemX - 55.0F + shopScroll;
									drawSpriteSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
								if (part == 4) {
									float drawX = 55.0F + itemX + shopScroll;
									drawSpriteSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
							}
						}
					}
					if (shopDirection == 0 && billing.listed[shopItems[shopIndex]]) {
						if (!soldOut) {
							renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
							if (itemLayouts[shopItems[shopIndex]][0] == 1) {
								int sheet = itemSprites[itemLayouts[shopItems[shopIndex]][1]][0];
								int sprite = itemSprites[itemLayouts[shopItems[shopIndex]][1]][1];
								// Two glow waves run 10 frames apart in a 20-frame cycle, scaling
								// between 1.0 and 1.3. At shopPulse 10 the fade is 0.75, and wave
								// 0 is at phase 10 with scale 1.15.
								float fade = 1.0F - shopPulse / 40.0F;
								float fadeClamped = fade < 0.0F ? 0.0F : fade;
								renderer.setBlend(1);
								for (int wave = 0; wave < 2; wave++) {
									float phase = (shopPulse - wave * 20 / 2) % 20;
									float scale = 1.3F - 0.3F * ((20 - phase) / 20);
									renderer.setColor(255.0F, 255.0F, 255.0F, (20 - phase) / 20 * 0.9F * fadeClamped * 255.0F);
									if (phase > 0.0F) {
										this.base.drawCenteredScaled(shopTextures[sheet], shopSpriteRects[sheet][sprite], GameMain.screenWidth / 2, 145.0F + 10.0F - 10.0F + shopOffsetY, scale);
									}
								}
								renderer.setBlend(5);
								renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
								this.base.drawCentered(shopTextures[sheet], shopSpriteRects[sheet][sprite], GameMain.screenWidth / 2, 145.0F + 10.0F - 10.0F + shopOffsetY);
							} else if (itemLayouts[shopItems[shopIndex]][0] == 4) {
								for (int part = 1; part <= 4; part++) {
									int sheet = itemSprites[itemLayouts[shopItems[shopIndex]][part]][0];
									int sprite = itemSprites[itemLayouts[shopItems[shopIndex]][part]][1];
									float itemX = GameMain.screenWidth / 2 + itemSprites[itemLayouts[shopItems[shopIndex]][part]][3] * 2 * 0.3F;
									float itemY = 139.0F + itemSprites[itemLayouts[shopItems[shopIndex]][part]][4] * 2 * 0.3F + 10.0F - 10.0F;
									if (part == 1) {
										drawSpriteSized(1, sheet, sprite, itemX - 55.0F, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
									if (part == 2) {
										drawSpriteSized(1, sheet, sprite, itemX + 55.0F, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
									if (part == 3) {
										drawSpriteSized(1, sheet, sprite, itemX - 55.0F, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
									if (part == 4) {
										drawSpriteSized(1, sheet, sprite, itemX + 55.0F, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
								}
							}
						}
						renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					}
					if (shopDirection == 0 && billing.listed[shopItems[shopIndex]]) {
						if (!soldOut) {
							// The buy button breathes by ±6 pixels over 24 ticks. Sold-out items
							// get a static grey, mostly transparent button.
							float pulse = 6.0F * FloatMath.sin(6.2831855F * ((ticks + 6) % 24) / 24.0F - 3.1415927F);
							drawSpriteSized(1, 0, 8, GameMain.screenWidth / 2 - shopSpriteRects[0][8][2] / 2 / 2 - pulse / 2.0F, 250.0F - pulse / 2.0F + buyButtonOffset + GameMain.marginY,
									shopSpriteRects[0][8][2] / 2 + pulse, shopSpriteRects[0][8][3] / 2 + pulse);
						} else {
							renderer.setColor(130.0F, 130.0F, 130.0F, 76.5F);
							drawSprite(1, 0, 8, GameMain.screenWidth / 2 - shopSpriteRects[0][8][2] / 2 / 2, buyButtonOffset + 250 + GameMain.marginY);
							renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						}
					}
					// Language index for store texts: 0 Japanese, 1 Korean, 2 otherwise; Korean
					// wins when both flags are set.
					int defaultLanguage = 2;
					if (GameMain.japanese) {
						defaultLanguage = 0;
					}
					int language;
					if (GameMain.korean) {
						language = 1;
					} else {
						language = defaultLanguage;
					}
					itemTexts[0] = billing.details.get(billing.skus[shopItems[shopIndex]]).titles[language];
					itemTexts[1] = billing.details.get(billing.skus[shopItems[shopIndex]]).price;
					itemTexts[2] = GameBase.concat(new Object[]{""});
					for (int line = 0; line < 3; line++) {
						itemTexts[2] = GameBase.concat(new Object[]{itemTexts[2], billing.details.get(billing.skus[shopItems[shopIndex]]).lines[language][line], "\n"});
					}
					// Shop items 3 to 7 add the current heart count out of 5 to their description.
					if (shopItems[shopIndex] >= 3 && shopItems[shopIndex] <= 7) {
						itemTexts[2] = GameBase.concat(itemTexts[2], "\uff08 ", Integer.valueOf(hearts), " / 5 \uff09");
					}
					if (soldOut) {
						itemTexts[2] = GameMain.japanese ? GameBase.concat(new Object[]{"\u58f2\u308a\u5207\u308c"}) : GameBase.concat(new Object[]{"SOLD OUT"});
					}
					renderer.setBlend(5);
					// Text colour and alpha both scale with shopFade, so descriptions fade in
					// together after a slide.
					renderer.setColor(255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade);
					float textShift;
					if (main.classicLayout) {
						if (billing.listed[shopItems[shopIndex]]) {
							// The title and price are drawn twice, 1 pixel apart, for a bold look.
							// Free-limited items add two thin lines near the end of the title and
							// a red offer line that wobbles once every 90 ticks.
							for (int pass = 0; pass < 2; pass++) {
								float titleWidth = drawText(GameBase.concat(new Object[]{itemTexts[0], itemTexts[1]}), GameMain.screenWidth / 2 + pass, 46.0F, null, "2", 22, 1.0F);
								if (billing.freeLimited[shopItems[shopIndex]]) {
									float strikeX = titleWidth + GameMain.screenWidth / 2 - 63.0F;
									renderer.fillRect(strikeX, 59.0F, 70.0F, 1.0F);
									renderer.fillRect(strikeX, 65.0F, 70.0F, 1.0F);
									renderer.setColor(255.0F * shopFade, 0.0F, 0.0F, 255.0F * shopFade);
									if (!soldOut) {
										renderer.fontSize = 16;
										if ((ticks + 60) % 90 < GameBase.floatCount(wobbleOffsets)) {
											renderer.translate(wobbleOffsets[(ticks + 60) % 90], 0.0F);
										}
										if (GameMain.japanese) {
											drawText(GameBase.concat(new Object[]{"\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u671f\u9593\u9650\u5b9a\u7121\u6599\uff01"}),
													GameMain.screenWidth / 2 + pass, 71.0F, null, "2", 16, 1.0F);
										} else if (GameMain.korean) {
											drawText(GameBase.concat(new Object[]{"\ubc84\uc83c \uc5c5 \uae30\uac04 \ud55c\uc815 \ubb34\ub8cc!"}),
													GameMain.screenWidth / 2 + pass, 71.0F, null, "2", 16, 1.0F);
										} else {
											drawText(GameBase.concat(new Object[]{"Version up Memorial!! Limited Free!!"}),
													GameMain.screenWidth / 2 + pass, 71.0F, null, "2", 16, 1.0F);
										}
									} else if (GameMain.japanese) {
										drawText(GameBase.concat(new Object[]{"\u7121\u6599\u5165\u624b\u6e08\u307f"}), GameMain.screenWidth / 2 + pass,
												71.0F, null, "2", 16, 1.0F);
									} else if (GameMain.korean) {
										drawText(GameBase.concat(new Object[]{"\ubb34\ub8cc \uc785\uc218 \uc644\ub8cc"}), GameMain.screenWidth / 2 + pass,
												71.0F, null, "2", 16, 1.0F);
									} else {
										drawText(GameBase.concat(new Object[]{"obtained free"}), GameMain.screenWidth / 2 + pass, 71.0F, null, "2", 16,
												1.0F);
									}
								}
								renderer.setColor(255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade);
								renderer.translate(0.0F, 0.0F);
							}
						}
						String[] lines = new String[3];
						int fontSize = 0;
						if (billing.listed[shopItems[shopIndex]]) {
							int lineCount = splitInto(lines, itemTexts[2], GameBase.concat(new Object[]{"\n"}), GameBase.count((Object[]) lines));
							float shift;
							if (lineCount == 1) {
								fontSize = 22;
								shift = 0.0F;
							} else {
								shift = 10.0F;
							}
							if (lineCount == 2) {
								fontSize = 15;
								shift = -8.0F;
							}
							if (lineCount == 3) {
								fontSize = 13;
								shift = -17.0F;
							}
							if (itemLayouts[shopItems[shopIndex]][0] == 4) {
								textShift = shift + 4.0F;
							} else {
								textShift = shift;
							}
							for (int line = 0; line < lineCount; line++) {
								drawText(lines[line], GameMain.screenWidth / 2, line * 20 + 218 + textShift, null, "2", fontSize, 1.0F);
							}
						} else {
							// Items that are not listed show their fallback text from itemInfo at
							// size 22, with 3 lines raised 24 pixels.
							int lineCount = splitInto(lines, itemInfo[shopItems[shopIndex]][3], GameBase.concat(new Object[]{"\n"}), GameBase.count((Object[]) lines));
							float shift;
							if (lineCount == 1) {
								fontSize = 22;
								shift = 0.0F;
							} else {
								shift = 10.0F;
							}
							if (lineCount == 2) {
								fontSize = 22;
								shift = -12.0F;
							}
							if (lineCount == 3) {
								fontSize = 22;
								textShift = -24.0F;
							} else {
								textShift = shift;
							}
							for (int line = 0; line < lineCount; line++) {
								drawText(lines[line], GameMain.screenWidth / 2, line * 24 + 218 + textShift, null, "2", fontSize, 1.0F);
							}
						}
					} else {
						textShift = 10.0F;
					}
					// In the wide layout the title sits at 41 and the price at 86, both raised 10
					// pixels for free-limited items, with an arrow and the offer below the price.
					if (main.wideLayout) {
						if (billing.listed[shopItems[shopIndex]]) {
							for (int pass = 0; pass < 2; pass++) {
								if (billing.freeLimited[shopItems[shopIndex]]) {
									textShift = -10.0F;
								} else {
									textShift = 0.0F;
								}
								drawText(itemTexts[0], GameMain.screenWidth / 2 + pass, 41.0F + textShift, null, "2", 22, 1.0F);
								drawText(itemTexts[1], GameMain.screenWidth / 2 + pass, 86.0F + textShift, null, "2", 22, 1.0F);
								if (billing.freeLimited[shopItems[shopIndex]]) {
									renderer.fillRect(GameMain.screenWidth / 2 - 35, 89.0F, 70.0F, 1.0F);
									renderer.fillRect(GameMain.screenWidth / 2 - 35, 95.0F, 70.0F, 1.0F);
									drawText(GameBase.concat(new Object[]{"\u2193"}), GameMain.screenWidth / 2 + pass, 96.0F, null, "2", 22, 1.0F);
									renderer.setColor(255.0F * shopFade, 0.0F, 0.0F, 255.0F * shopFade);
									if (!soldOut) {
										if ((ticks + 60) % 90 < GameBase.floatCount(wobbleOffsets)) {
											renderer.translate(wobbleOffsets[(ticks + 60) % 90], 0.0F);
										}
										renderer.fontSize = 22;
										if (GameMain.japanese) {
											drawTextFitted(GameBase.concat(new Object[]{"\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u671f\u9593\u9650\u5b9a\u7121\u6599\uff01"}),
													GameMain.screenWidth / 2 + pass, 123.0F, 300.0F, null, "2");
										} else if (GameMain.korean) {
											drawTextFitted(GameBase.concat(new Object[]{"\ubc84\uc83c \uc5c5 \uae30\uac04 \ud55c\uc815 \ubb34\ub8cc!"}),
													GameMain.screenWidth / 2 + pass, 123.0F, 300.0F, null, "2");
										} else {
											drawTextFitted(GameBase.concat(new Object[]{"Version up Memorial!! Limited Free!!"}),
													GameMain.screenWidth / 2 + pass, 123.0F, 300.0F, null, "2");
										}
									} else if (GameMain.japanese) {
										drawText(GameBase.concat(new Object[]{"\u7121\u6599\u5165\u624b\u6e08\u307f"}), GameMain.screenWidth / 2 + pass,
												123.0F, null, "2", 22, 1.0F);
									} else if (GameMain.korean) {
										drawText(GameBase.concat(new Object[]{"\ubb34\ub8cc \uc785\uc218 \uc644\ub8cc"}), GameMain.screenWidth / 2 + pass,
												123.0F, null, "2", 22, 1.0F);
									} else {
										drawText(GameBase.concat(new Object[]{"obtained free"}), GameMain.screenWidth / 2 + pass, 123.0F, null, "2", 22,
												1.0F);
									}
								}
								renderer.setColor(255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade);
								renderer.translate(0.0F, 0.0F);
							}
						}
						String[] lines = new String[3];
						int fontSize = 0;
						if (billing.listed[shopItems[shopIndex]]) {
							int lineCount = splitInto(lines, itemTexts[2], GameBase.concat(new Object[]{"\n"}), GameBase.count((Object[]) lines));
							float shift;
							if (lineCount == 1) {
								fontSize = 22;
								shift = 0.0F;
							} else {
								shift = textShift;
							}
							if (lineCount == 2) {
								fontSize = 15;
								shift = -8.0F;
							}
							if (lineCount == 3) {
								fontSize = 13;
								shift = -17.0F;
							}
							float finalShift = itemLayouts[shopItems[shopIndex]][0] == 4 ? shift + 4.0F : shift;
							for (int line = 0; line < lineCount; line++) {
								drawText(lines[line], GameMain.screenWidth / 2, line * 20 + 298 + finalShift, null, "2", fontSize, 1.0F);
							}
							// Any match among SKUs ID04 to ID08 carries a 1 through the chain and
							// adds the heart count line at y 260.
							int matchesId04 = GameBase.sameText(main.store.skus[shopItems[shopIndex]], GameBase.concat(new Object[]{"ID04"})) ? 1 : 0;
							int matchesId05 = GameBase.sameText(main.store.skus[shopItems[shopIndex]], GameBase.concat(new Object[]{"ID05"})) ? 1 : matchesId04;
							int matchesId06 = GameBase.sameText(main.store.skus[shopItems[shopIndex]], GameBase.concat(new Object[]{"ID06"})) ? 1 : matchesId05;
							int matchesId07 = GameBase.sameText(main.store.skus[shopItems[shopIndex]], GameBase.concat(new Object[]{"ID07"})) ? 1 : matchesId06;
							if ((GameBase.sameText(main.store.skus[shopItems[shopIndex]], GameBase.concat(new Object[]{"ID08"})) ? 1 : matchesId07) != 0) {
								drawText(GameBase.concat("\uff08", Integer.valueOf(hearts), " / ", Integer.valueOf(5), "\uff09"), GameMain.screenWidth / 2,
										260.0F, null, "2", 13, 1.0F);
							}
						} else {
							int lineCount = splitInto(lines, itemInfo[shopItems[shopIndex]][3], GameBase.concat(new Object[]{"\n"}), GameBase.count((Object[]) lines));
							float shift;
							if (lineCount == 1) {
								fontSize = 22;
								shift = 0.0F;
							} else {
								shift = textShift;
							}
							if (lineCount == 2) {
								fontSize = 22;
								shift = -12.0F;
							}
							float finalShift;
							if (lineCount == 3) {
								fontSize = 22;
								finalShift = -24.0F;
							} else {
								finalShift = shift;
							}
							for (int line = 0; line < lineCount; line++) {
								drawText(lines[line], GameMain.screenWidth / 2, line * 24 + 298 + finalShift, null, "2", fontSize, 1.0F);
							}
						}
					}
					renderer.setBlend(0);
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				if (shopState == 3 || shopState == 4) {
					int topOffset = main.classicLayout ? -7 : 0;
					// A row of sprite 9 tiles across the top of the browsing view, raised 7 pixels
					// in the classic layout.
					for (float tileX = GameMain.viewLeft; tileX < GameMain.viewRight; tileX += (float) (shopSpriteRects[0][9][2] / 2)) {
						drawSprite(1, 0, 9, tileX, topOffset + GameMain.viewTop);
					}
				}
				if (shopState == 3 || shopState == 4) {
					float pulse = 2.0F * FloatMath.sin(6.2831855F * (frameCount % 24) / 24.0F - 3.1415927F);
					drawSpriteSized(1, 0, 29, GameMain.viewLeft - pulse / 2.0F, GameMain.viewTop - pulse / 2.0F, shopSpriteRects[0][29][2] / 2 + pulse, shopSpriteRects[0][29][3] / 2 + pulse);
				}
				if (shopState >= 2) {
					float pulse = 2.0F * FloatMath.sin(6.2831855F * (frameCount % 24) / 24.0F - 3.1415927F);
					drawSpriteSized(1, 0, 28, GameMain.viewRight - 10.0F - shopSpriteRects[0][28][2] / 2 - pulse / 2.0F, GameMain.viewTop + 10.0F - pulse / 2.0F,
							shopSpriteRects[0][28][2] / 2 + pulse, shopSpriteRects[0][28][3] / 2 + pulse);
				}
				// A newly added item gets a 1.5× badge that hops on the same 90-tick cycle as the
				// event badge.
				if (billing.newFlags[shopItems[shopIndex]]) {
					renderer.fontSize = 22;
					int phase = (ticks + 60 - 45) % 90;
					int jumpIndex = phase >= GameBase.floatCount(jumpOffsets) ? GameBase.floatCount(jumpOffsets) - 1 : phase;
					float jump = jumpOffsets[jumpIndex] * 1.5F - 10.0F;
					renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F * shopFade);
					if (main.classicLayout) {
						drawSpriteSized(0, 0, 43, GameMain.screenWidth / 2 - spriteRects[0][43][2] / 2 * 1.5F / 2.0F, 36.5F + jump, 1.5F * (spriteRects[0][43][2] / 2),
								1.5F * (spriteRects[0][43][3] / 2));
					}
					if (main.wideLayout) {
						drawSpriteSized(0, 0, 43, GameMain.screenWidth / 2 - spriteRects[0][43][2] / 2 * 1.5F / 2.0F, 18.5F + jump, 1.5F * (spriteRects[0][43][2] / 2),
								1.5F * (spriteRects[0][43][3] / 2));
					}
				}
				renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			renderer.setBlend(0);
			renderer.translate(0.0F, 0.0F);
			renderer.setScissor(0.0F, 0.0F, 100.0F, 100.0F);
			// The global fade colour is drawn over the view and 100 pixels beyond it every frame,
			// before the base overlay on top.
			renderer.setColorInt(fadeRed, fadeGreen, fadeBlue, fadeAlpha);
			renderer.fillRect(GameMain.viewLeft - 100.0F, GameMain.viewTop - 100.0F, GameMain.viewWidth + 200, GameMain.viewHeight + 200);
			this.base.drawOverlay();
			return;
		}
		// While suspended, nothing of the scene is drawn and the view is simply filled black.
		renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
		renderer.fillRect(GameMain.viewLeft, GameMain.viewTop, GameMain.viewWidth, GameMain.viewHeight);
	}
}
