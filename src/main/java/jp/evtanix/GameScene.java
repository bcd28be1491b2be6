/*
 * Holds the state of one game scene along with the constant tables it draws and animates from;
 * the methods after the static initializer run the title screen, the mode pages, the shop, the
 * result screen and the saves. The static block
 * runs once, when the class is first loaded, and fills in sprite-sheet rectangles, two sparse
 * integer maps, motion and easing curves, and zeroed colour and count grids. Static fields belong
 * to the class, so every GameScene instance reads and writes the same copies, and a change made
 * through one scene is seen through all the others. Instance fields start at Java defaults (0,
 * false, null) unless they have an initializer, and the collaborator references at the end stay
 * null until something assigns them.
 */
package jp.evtanix;

import android.util.FloatMath;

import java.lang.reflect.Array;

import jp.obdeTia.AdController;
import jp.obdeTia.BoardState;
import jp.obdeTia.DebugFlags;
import jp.obdeTia.DebugLog;
import jp.obdeTia.DialogManager;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.Record;
import jp.obdeTia.RecordWriter;
import jp.obdeTia.Renderer;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Sprite;

import play_billing.purchase.Purchase;

/**
 * The static final arrays are final only as references, so any code that holds them can still
 * overwrite their elements; only the reassignment of the array itself is prevented.
 */
/**
 * Instance fields hold the saved counters and the layout, while the statics above them stay shared
 * across instances.
 */
public class GameScene {
	/**
	 * frameCount, currentStage and modeScroll are static, so every GameScene instance shares
	 * them; resetGame zeroes frameCount and advance rewrites modeScroll from currentStage.
	 */
	/**
	 * Frame counter for the current phase. It is reset to 0 when a play ends, when the impact
	 * sequence finishes and when the shop closes, and it wraps at 2100000000. Timings such as the
	 * 123-frame impact sequence, the star stagger and the frameCount % 8 blinking all count from
	 * the start of the phase.
	 */
	/**
	 * Reset to 0 by resumeStage, initStage, startPlay and returnToTitle, so it counts frames since
	 * the last screen change.
	 */
   public static int frameCount;
	/**
	 * Selects which record set is used: 0 uses normalBest, 1 uses hellBest and 2 uses
	 * superHellBest. The event page sets it to eventStage + 3, so any value of 3 or more means an
	 * event stage.
	 */
	/**
	 * Index of the page in view. Stages 0 to 2 use label slots 0 to 2, and an event page uses
	 * eventStage + 3, which slideRight sets.
	 */
	/**
	 * Values 0–2 are the NORMAL, HELL and S.HELL modes and 3–5 the event stages, as the play
	 * logging in startPlay shows; 3 or more turns on eventMode in initStage.
	 */
   public static int currentStage;
	/**
	 * Horizontal scroll of the mode pages in pixels. Mode n sits at n * viewWidth and the event
	 * page at -viewWidth, so with viewWidth 480 the mode 1 page is at 480. The background colour
	 * blend and all page-relative drawing are derived from this value.
	 */
	/**
	 * Set to currentStage * screenWidth, so stage 2 on a 640-wide screen gives 1280; event stages
	 * use -screenWidth instead.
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
    * Indexed as [sheet][slot][x, y, width, height]. In sheet 0, slots 12 and 13 are {1, 276, 39,
    * 28} and {41, 276, 33, 28}, so the second starts at 1 + 39 + 1 = 41, one pixel of padding past
    * the first. There are ten sheets, and their slot counts differ, so a slot index that is valid
    * for one sheet can be out of range for another.
    */
	/**
	 * Rectangles indexed [sheet][sprite][x, y, width, height] into sprites. This code draws most
	 * sprites at width / 2 by height / 2, and the hit boxes use the same halved sizes, often
	 * halved again to find a centre.
	 */
    /**
     * Indexed [sheet][frame][k]; k 0 and 1 are the source offset, k 2 and 3 the source size, and
     * halving k 2 and 3 gives the default on-screen size.
     */
   public static int[][][] spriteRects;
   /**
    * One sheet of 30 rectangles in the same x, y, width, height layout, reached as
    * shopSpriteRects[0][slot]. Slots 18 to 27 are ten equal 39x39 cells on row y 550 that step by
    * 40, so cell k of that run sits at x = 1 + 40k, for example x = 121 for slot 21.
    */
	/**
	 * The same layout of rectangles for the shop sheets, which are drawn from tempSprites when
	 * drawFrame or drawFrameSized gets 1 as its first argument.
	 */
    /**
     * Same layout as spriteRects, read when a draw helper gets index 1, and drawn from tempSprites
     * rather than sprites.
     */
   public static int[][][] shopSpriteRects;
	/**
	 * Phase of the screen: 0 is the mode page with the start button, 1 counts a running play, 2
	 * plays the impact animation after a resultType of 1, and 3 shows the result. Accepting a
	 * continue puts it back to 1.
	 */
	/**
	 * draw reads 0 as a free scroll that follows modeScroll, and 3 as a state that shows only
	 * the current stage's label once it is cleared.
	 */
   public static int gameState;
   /**
    * Sparse table of 126 entries. Only the 24 indices set in the static block hold 1 or 2, and
    * every other entry keeps Java's default 0. A lookup on any unlisted index from 0 to 125
    * therefore yields 0, while index 126 or above throws ArrayIndexOutOfBoundsException.
    */
	/**
	 * selectTableEntry and selectAltTableEntry index these with a modulo of their length, so each
	 * must be assigned and non-empty before those calls; a zero length makes the modulo throw
	 * ArithmeticException.
	 */
   public static int[] eventStageTable;
   /**
    * Sparse table of 140 entries whose 40 set values all lie between 17 and 21. Every set index is
    * 0 or 6 modulo 7, so read in groups of seven only the first and last slot of a group is
    * non-zero. For example, the group spanning 133..139 holds 19 at 133 and 21 at 139.
    */
   public static int[] eventHourTable;
   /**
    * Set to true inside the static initializer, which finishes before any other class can read the
    * field, so outside readers see true unless other code resets it.
    */
	/**
	 * One-shot tap gate. Each button handler clears it after acting, and it only turns true again
	 * on a frame with no touch, so holding a finger down fires at most one button.
	 */
   public static boolean tapAvailable;
   public static int backgroundLayers;
   /**
    * 18 steps. The first nine are the negated triangular numbers 1, 3, 6 ... 45, and the last nine
    * mirror them as positives. Each half therefore sums to 165 in magnitude, and applying all 18
    * in order as increments leaves a net change of zero.
    */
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
    * Twelve rows of six ints each, the same count as the twelve pairs in continueScales and the
    * twelve values in wobbleOffsets. Any index shared between these tables must stay below 12.
    */
	/**
	 * Per-shard launch values: [0] is a rotation in degrees, [1] a size divided by 100 and
	 * multiplied by the shard sprite's half width, and [2..3] and [4..5] are start and target
	 * offsets from the character, halved when used.
	 */
   public static final int[][] shardParams;
   /**
    * Ten x/y pairs ending in {0, 0}. Added up in order they total x = 40 and y = -60, so using
    * them as cumulative offsets does not bring a position back to where it started.
    */
	/**
	 * [step][x, y] shake applied after impact, halved when used. Once the step runs past the
	 * table, the last row is held.
	 */
   public static final int[][] impactShake;
   /**
    * Allocated in the static block as 7 rows of 5 floats, all 0.0 until other code writes them.
    * Being non-final, the outer reference can also be replaced.
    */
	/**
	 * Per floater: [alpha percent, x, y, scale percent, flip variant 0..3]. They are moved and
	 * respawned only while gameState is not 0.
	 */
   public static float[][] floaters;
   public static int floaterAlpha;
   /**
    * 15 factors that start and end at exactly 1.0. They dip to 0.865 at index 4, rise past 1.0 to
    * 1.035 at indices 10 and 11, then settle back. Stepping through the table first undershoots
    * and then overshoots the starting value before returning to it.
    */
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
    * Allocated as 3 rows of 5 ints, all starting at 0.
    */
	/**
	 * [mode][star] scores for the five stars. The result screen fills a star when score >= its
	 * threshold.
	 */
   public static int[][] starThresholds;
   /**
    * Two rows of 18 values, the same length as continueShake and jumpOffsets. Row 0 rises in steps
    * of 0.2 from 0.0 to 1.0 over indices 0 to 5 and holds 1.0 after that. Row 1 jumps from 0.0 to
    * 7.0, falls to 0.8 by index 4, climbs to 1.3 at index 7, then drops by 0.03 per step to finish
    * at 1.0.
    */
	/**
	 * [0] holds the alpha and [1] the scale for each animation frame of a result star, stepped
	 * through by starStates[star][0].
	 */
   public static final float[][] starAnimation;
   public static int soundSlotCount;
   /**
    * This field and the three after it are 3x4 int grids that the static block allocates
    * zero-filled. Being static, each grid is one set of values shared by every scene.
    */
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
	/**
	 * Per-event arrays (bestScores, totalScores, playCounts, playTimes) indexed by event day; draw
	 * reaches them as label index minus 3.
	 */
   public ScheduleBuffer eventRecord;
   public float touchX;
   public float touchY;
   public float lastTouchX;
   public int buyButtonOffset;
   public int marginBottom;
   public float shopFade;
   public boolean soldOut;
   public int purchasingItem;
   public int bonusA;
   public int bonusB;
   public int bonusBase;
	/**
	 * Top-left corner of the scrolling checker pattern behind the shop. It drifts one pixel per
	 * frame and wraps every 120 pixels.
	 */
   float checkerX;
   float checkerY;
   public int itemPriceCode;
   public boolean shopBlink;
   public int slotIndex;
   public int launchCount;
   public int normalPlays;
   public int hellPlays;
   public int superHellPlays;
   public int playFrames;
   public int normalPlaySeconds;
   public int hellPlaySeconds;
   public float lastTouchY;
	/**
	 * Holds the touch-down x from onTouchDown; onTouchUp measures how far touchX has moved from it.
	 */
   public float touchDownX;
	/**
	 * Holds the touch-down y from onTouchDown; onTouchUp measures how far touchY has moved from it.
	 */
   public float touchDownY;
   public boolean touching;
   public boolean touchActive;
   public boolean released;
   public boolean releaseHandled;
   public boolean touchReset;
   public int hitPoints;
	/**
	 * 0 means billing has listed no item yet and 1 means the shop is available but closed. 2 waits
	 * for store details, 3 is browsing and 4 is sliding between items; any value of 2 or more
	 * means the overlay is up.
	 */
   public int shopState;
   public int credits;
   public int shopItemIndex;
   public int previousShopItem;
	/**
	 * Filled by collectActiveIndices; only the first shopItemCount entries are real product indices
	 * and the rest are -1.
	 */
   public int[] activeIndices;
   public int shopItemCount;
   public int shopScrollX;
	/**
	 * Pixels the item list moves per frame of a slide, multiplied each frame with the sign in
	 * shopSlideDirection: -1 moves to the next item, 1 to the previous one and 0 means at rest.
	 */
   public int shopScrollSpeed;
   public int shopSlideDirection;
	/**
	 * Cycles 0..69. Starting a slide sets it to 40, where the selected-item glow fade (1 -
	 * shopPulse / 40) is zero, so the glow reappears only after it wraps to 0.
	 */
   public int shopPulse;
   public int shopSpacing;
   public int shopOffsetY;
   public int animSpeed;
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
    public boolean inGame;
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
	/**
	 * Step of the page slide: plus or minus pageWidth/7, or a third of that when autoSlide is set.
	 */
   public float modeScrollSpeed;
	/**
	 * Frames left in a page slide. While it is nonzero, dialogs, the start button and most
	 * best-score rows wait, and the frame where it is 1 flips slideDirection.
	 */
	/**
	 * Count paired with modeScrollSpeed: 7, or 21 when autoSlide is set, so modeScrollSpeed times slideFrames stays about one
	 * page width.
	 */
   int slideFrames;
   public int blinkFrame;
   public int blinkWait;
	/**
	 * Continues left, drawn as filled hearts over the hearts outlines. Accepting a continue spends
	 * one.
	 */
   public int continuesLeft;
   public int hearts;
   public int continueFrame;
   public int curtainX;
   public boolean chanceShown;
	/**
	 * Frames of a black fade left. The overlay alpha is fadeOut / 15 * 255, so 15 is opaque and 6
	 * gives 102. Reaching 0 restores the banner.
	 */
   public float fadeOut;
   int playedEventStage;
   public int comboLevel;
   public int noticePromptLaunch;
   public boolean rankingUpdated;
   public int gaugeFrame;
   public int versionUpAlert;
   public boolean impactSound;
   int dimAlpha;
   public boolean dimming;
   public SundayAlarmScheduler chanceTimer;
   public EventDayAlarm availability;
   public int[][] itemSprites;
   public int[][] itemLayouts;
   public ShopButton[] buttons;
   public boolean shopJustClosed;
   public int ticks;
   public int resultMessage;
   public int resultColor;
   /**
    * These flags and counters have explicit initializers, so a new scene starts unpaused, active
    * and with no touches counted, whatever state an earlier instance left in the static fields.
    */
   public boolean restoreRequested = false;
	/**
	 * Nonzero while ad icons are shown. In the wide layout it lifts the continue hit
	 * box by 20 pixels; it is cleared whenever effects.clearIcons is called here.
	 */
    /**
     * Count returned by effects.moveIcons; layoutAdIcons resets it to 0 so it stays 0 whenever
     * its conditions fail.
     */
   int adIconsShown = 0;
   public boolean buttonsEnabled = true;
   public int touchCount = 0;
   /**
    * Twelve values with a period of eight: 2.8, 3.0, 1.5, 0.0, then the same magnitudes negated,
    * then the first four again. Index 8 therefore equals index 0, and a counter taken modulo 8 or
    * modulo 12 yields the same value for indices 0 to 7.
    */
	/**
	 * Twelve x offsets applied while (ticks + 60) % 90 < 12, giving a short shake of the
	 * free-offer text once every 90 ticks.
	 */
	/**
	 * Twelve entries repeat a four-step cycle; one half-cycle sums to 7.3 and the next to -7.3, so
	 * every eight steps end where they began.
	 */
   public final float[] wobbleOffsets = {2.8F, 3.0F, 1.5F, 0.0F, -2.8F, -3.0F, -1.5F, 0.0F, 2.8F, 3.0F, 1.5F, 0.0F};
   /**
    * 18 values, none above zero. They reach -5.0 at index 3 and return to 0.0 at indices 7, 13 and
    * 17. Each return is followed by a shallower dip, first -2.0 and then -1.0, so the offsets
    * shrink over the sequence.
    */
	/**
	 * Eighteen y offsets for a hop. The phase is (ticks + 15) % 90, and past the table the last
	 * entry (0) is held for the rest of the cycle.
	 */
   public final float[] jumpOffsets = {-2.7F, -4.8F, -4.9F, -5.0F, -4.9F, -2.3F, -0.1F, 0.0F, -0.6F, -1.8F, -2.0F,
         -0.6F, -0.1F, 0.0F, -0.5F, -1.0F, -0.1F, 0.0F};
   // RGB tints
	/**
	 * Candidate RGB colours for the result; resultColor holds a random index into this table.
	 */
	/**
	 * Five RGB rows; resultColor picks a random row index by the row count.
	 */
    /**
     * Five RGB triples, each channel on the 0 to 255 scale that canvas.setColor takes.
     */
   public final int[][] resultColors = {{140, 255, 140}, {140, 140, 255}, {255, 255, 140}, {255, 140, 255},
         {140, 255, 255}};
   /**
    * Three empty slots; each label is null until assigned.
    */
	/**
	 * Mode names indexed like currentStage 0–2, chosen by GameConfig.isJapanese in initStage.
	 */
   public String[] labels = new String[3];
   public boolean firstFrame = true;
   public String chanceMessage = null;
	/**
	 * One-shot request to check the chance timer. It is true at start and re-armed when the shop
	 * closes, so the start and end messages are looked at only then.
	 */
   boolean checkChance = true;
   /**
    * Ten slots allocated empty. The array exists, but each element is null until a Sprite is
    * stored in it.
    */
    /**
     * Indexed by sheet for index 0 draws; sprites[9] holds the dialog buttons drawn by
     * updateAndDraw.
     */
   public Sprite[] sprites = new Sprite[10];
   /**
    * A single slot, null until assigned.
    */
   Sprite[] tempSprites = new Sprite[1];
	/**
	 * Direction of the last slide: slideLeft sets -1 and slideRight sets 1.
	 */
	int lastSlideDirection = 0;
	public int clickCount;
   boolean hasPending = false;
   String promptText = null;
   String bodyText = null;
   String confirmLabel = null;
   String cancelLabel = null;
   String negativeLabel = null;
	/**
	 * Number of ad slots positioned each frame. Only activeAdSlot sits on screen; the others are
	 * kept 200 pixels lower.
	 */
   int adSlots = 4;
   float bannerShake = 0.0F;
   float bannerSway = 0.0F;
	int activeAdSlot = 0;
   int textIndex = 0;
   int textLength = 0;
   float bannerDrop = 0.0F;
   /**
    * Three line slots, each null until text is placed in them.
    */
   public String[] itemTexts = new String[3];
   public String[][] itemInfo;
   public int pageCount;
   public boolean flickReady;
   public int pointerCount;
   public int holdFrames;
   public boolean reviewed;
   public int pendingItem;
   boolean suspended;
   boolean resultSaved;
   public int resultCount;
   public int score;
   public int normalBest;
   public int hellBest;
   public int superHellBest;
   public int bestCombo;
   public int bestTime;
   public int bestStage;
   public int normalTotal;
   public int hellTotal;
   public int superHellTotal;
   public int hellLockTime;
   public int superHellLockTime;
   public boolean[] newRecords;
   public boolean eventMode;
   public boolean noRecords;
   public float scrollBounce;
   int slideDirection;
   float slideProgress;
   public int menuCursor;
   public boolean dayChanged;
   public boolean monthSeen;
   public int eventPlayMonths;
   public boolean eventUnlocked;
   public boolean canSkip;
   int currentYear;
   int currentMonth;
   int currentDay;
   int clockHour;
   int currentWeekday;
   public int chanceScoreLimit;
   boolean eventCheckNeeded;
   public int eventStage;
   public int savedEventStage;
   public int nextEventStage;
   public int itemPage;
   int eventHour;
   int nextEventHour;
	/**
	 * Display names indexed by eventStage, spliced into the event arrival message when the stage
	 * is not 0.
	 */
   String[] eventStageNames;
   int lastDay;
   int lastMonth;
   public int bannerState;
   public boolean fieldVisible;
   public int cursorColumn;
   public int currentTarget;
   public int resultScore;
   public int heartPresent;
   public int[] loadedLevels;
   public int recordState;
   public int bombCount2;
   public boolean rankingBadge;
	public int tapCooldown;
   public int coinCount;
   public int continueCooldown;
	public int adCountdown;
   public boolean restoreReady;
   boolean swipeAllowed;
   public boolean characterBobbing;
   public boolean reviewShown;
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
	/**
	 * Prefix for every storage key: the record keyPrefix+"timer" and the preference groups
	 * keyPrefix+"data" and keyPrefix+"tweet".
	 */
   public String keyPrefix;
   public int clearSoundIndex;
   public int missSoundIndex;
	/**
	 * [star][0] is the current animation frame of each result star, used as an index into
	 * starAnimation.
	 */
   public float[][] starStates;
   public int[][] eventStarThresholds;
   public boolean adsVisible;
	/**
	 * Volumes captured when the impact starts and reapplied every frame during impact, result and
	 * continue.
	 */
   public int[] savedVolumes;
   String notificationTitle;
	/**
	 * Set while saveData runs, so a second saveData call waits for the first one to finish.
	 */
   public boolean saveInProgress;
    /**
     * Re-entry guard for syncSettings, true only while its sync calls are running.
     */
   boolean syncing;
   boolean syncingExtra;
   boolean syncingEventScores;
   boolean syncingEventPlays;
   boolean notifyUpdate;
   int pendingDialog;
    /**
     * Holds the previous frame's press.x, so updateAndDraw sees a press only on the frame where
     * press.x turns non-zero.
     */
   float lastPressX;
    /**
     * Multiplied by 10 to shift the dialog button row down in updateAndDraw.
     */
   int dialogStyle;
	/**
	 * Three queued menu requests: [0] opens support, [1] opens the Facebook page and [2] shares on
	 * LINE. Each one runs once and only while the transition position is under 100.
	 */
    /**
     * Set true for the tapped dialog button; needs three slots when config.hasThirdOption is set.
     */
   boolean[] menuRequests;
   boolean dialogClosed;
	/**
	 * 2 after the Facebook or LINE request, 3 to grant the next unlock on the idle screen, and
	 * -1 once granted. Every change is saved with writeSaveDataV2.
	 */
	/**
	 * onShareResult moves this from 1 to 3, and syncSettingsExtra persists it.
	 */
   int purchaseStep;
   /**
    * None of these collaborator references has an initializer, so each is null on a new instance,
    * and any call through one before it is assigned throws NullPointerException.
    */
   GameConfig config;
   BoardState helpers;
   GlRenderer canvas;
   SoundPlayer sound;
   Renderer effectPlayer;
   DialogManager dialogHost;
   Purchase purchase;
   AdController effects;

   static {
      // sprite sheet rectangles; {9999, 9999, 0, 0} marks an empty slot
      spriteRects = new int[][][]{
            {{9999, 9999, 0, 0}, {9999, 9999, 0, 0}, {167, 221, 264, 54}, {205, 56, 275, 54}, {273, 56, 207, 54},
                  {1, 111, 208, 54}, {9999, 9999, 0, 0}, {9999, 9999, 0, 0}, {1, 166, 213, 54}, {215, 166, 197, 54},
                  {1, 221, 165, 54}, {9999, 9999, 0, 0}, {1, 276, 39, 28}, {41, 276, 33, 28}, {75, 276, 33, 28},
                  {109, 276, 33, 28}, {143, 276, 33, 28}, {177, 276, 33, 28}, {211, 276, 33, 28},
                  {245, 276, 33, 28}, {279, 276, 33, 28}, {313, 276, 33, 28}, {347, 276, 33, 28},
                  {9999, 9999, 0, 0}, {9999, 9999, 0, 0}, {1, 406, 128, 52}, {9999, 9999, 0, 0},
                  {259, 406, 52, 52}, {312, 406, 52, 52}, {365, 390, 42, 68}, {408, 390, 42, 68},
                  {451, 390, 42, 68}, {1, 459, 5, 52}, {7, 459, 8, 52}, {16, 459, 5, 52}, {22, 459, 480, 52},
                  {9999, 9999, 0, 0}, {9999, 9999, 0, 0}, {9999, 9999, 0, 0}, {396, 297, 115, 37},
                  {9999, 9999, 0, 0}, {9999, 9999, 0, 0}, {206, 406, 52, 52}, {443, 206, 68, 27},
                  {1, 305, 258, 54}, {1, 1, 190, 62}, {260, 305, 131, 62}},
            {{1, 1, 239, 239}, {242, 1, 239, 239}, {483, 1, 239, 239}, {724, 1, 239, 239},
                  {1, 242, 239, 239}, {242, 242, 239, 239}, {483, 242, 239, 239}, {724, 242, 239, 239},
                  {1, 483, 239, 239}, {242, 483, 239, 239}, {483, 483, 239, 239}, {724, 483, 239, 239},
                  {1, 724, 239, 239}, {242, 724, 239, 239}, {483, 724, 239, 239}, {724, 724, 239, 239},
                  {965, 1, 10, 320}, {1, 998, 960, 25}},
            {{1, 1, 509, 509}},
            {{1, 1, 121, 125}, {123, 1, 146, 144}, {270, 1, 170, 151}, {1, 146, 197, 161},
                  {199, 153, 204, 167}, {1, 321, 206, 170}, {208, 321, 210, 174}},
            {{1, 1, 242, 250}, {244, 1, 292, 288}, {537, 1, 340, 302}, {1, 290, 394, 322},
                  {396, 304, 408, 334}, {1, 639, 412, 340}, {414, 639, 420, 348}},
            {{1, 1, 292, 181}, {9999, 9999, 0, 0}, {320, 1, 110, 129}, {9999, 9999, 0, 0}, {431, 1, 80, 78},
                  {431, 80, 80, 78}, {431, 159, 80, 78}, {431, 238, 80, 78}, {431, 317, 80, 78},
                  {431, 396, 80, 78}, {350, 255, 80, 78}, {350, 334, 80, 78}, {350, 413, 80, 78},
                  {296, 255, 53, 51}, {296, 307, 53, 51}, {1, 365, 240, 21}, {9999, 9999, 0, 0}},
            {{1, 1, 42, 34}, {44, 1, 42, 34}, {87, 1, 42, 34}, {130, 1, 42, 34}, {173, 1, 42, 34},
                  {216, 1, 42, 34}, {259, 1, 42, 34}, {302, 1, 42, 34}, {345, 1, 42, 34}, {388, 1, 42, 34},
                  {431, 1, 42, 34}, {336, 97, 42, 34}, {1, 36, 38, 30}, {40, 36, 38, 30}, {79, 36, 38, 30},
                  {118, 36, 38, 30}, {157, 36, 38, 30}, {196, 36, 38, 30}, {235, 36, 38, 30}, {274, 36, 38, 30},
                  {313, 36, 38, 30}, {352, 36, 38, 30}, {391, 36, 38, 30}, {430, 36, 38, 30}, {1, 67, 29, 26},
                  {31, 67, 29, 26}, {61, 67, 29, 26}, {91, 67, 29, 26}, {121, 67, 29, 26}, {151, 67, 29, 26},
                  {181, 67, 29, 26}, {211, 67, 29, 26}, {241, 67, 29, 26}, {271, 67, 29, 26}, {301, 67, 29, 26},
                  {1, 94, 82, 18}, {1, 113, 82, 18}, {84, 94, 125, 37}, {210, 94, 125, 37}, {485, 1, 26, 27},
                  {485, 29, 26, 27}, {331, 67, 126, 16}, {370, 67, 87, 16}, {336, 84, 63, 12}, {1, 356, 72, 101},
                  {74, 356, 72, 101}, {147, 367, 52, 52}, {147, 420, 134, 37}, {1, 458, 510, 53}, {420, 84, 45, 46},
                  {466, 67, 45, 46}, {1, 132, 91, 19}, {93, 132, 91, 19}},
            {{1, 1, 82, 510}},
            {{1, 1, 52, 52}, {54, 1, 52, 52}, {1, 54, 52, 52}, {54, 54, 52, 52}},
            {{0, 166, 82, 82}, {0, 83, 82, 82}, {0, 0, 82, 82}}};
      // Built once when the class is loaded, like spriteRects. Because the field is not final,
      // code that replaces it changes what every scene sees.
      shopSpriteRects = new int[][][]{{{1, 1, 344, 216}, {1, 218, 344, 216}, {346, 1, 336, 216}, {346, 218, 336, 216},
            {683, 1, 336, 216}, {1, 590, 428, 216}, {1, 807, 428, 216}, {707, 218, 316, 163}, {764, 382, 259, 160},
            {603, 435, 160, 93}, {1, 435, 403, 39}, {1, 475, 284, 40}, {1, 516, 37, 31}, {39, 516, 50, 31},
            {90, 516, 48, 31}, {139, 516, 55, 32}, {195, 516, 32, 32}, {228, 516, 32, 32}, {1, 550, 39, 39},
            {41, 550, 39, 39}, {81, 550, 39, 39}, {121, 550, 39, 39}, {161, 550, 39, 39}, {201, 550, 39, 39},
            {241, 550, 39, 39}, {281, 550, 39, 39}, {321, 550, 39, 39}, {361, 550, 39, 39}, {286, 475, 39, 39},
            {326, 475, 120, 34}}};
      // The assignment repeats Java's default of 0. Being static, it is a single value shared by
      // every scene rather than one per instance.
      gameState = 0;
      eventStageTable = new int[126];
      eventStageTable[6] = 1;
      eventStageTable[7] = 2;
      eventStageTable[14] = 1;
      eventStageTable[21] = 2;
      eventStageTable[27] = 1;
      eventStageTable[34] = 2;
      eventStageTable[41] = 2;
      eventStageTable[42] = 1;
      eventStageTable[48] = 2;
      eventStageTable[55] = 1;
      eventStageTable[56] = 2;
      eventStageTable[62] = 1;
      eventStageTable[69] = 2;
      eventStageTable[70] = 1;
      eventStageTable[77] = 2;
      eventStageTable[84] = 1;
      eventStageTable[91] = 2;
      eventStageTable[97] = 1;
      eventStageTable[104] = 1;
      eventStageTable[105] = 2;
      eventStageTable[112] = 1;
      eventStageTable[118] = 2;
      eventStageTable[119] = 1;
      eventStageTable[125] = 2;
      eventHourTable = new int[140];
      eventHourTable[0] = 20;
      eventHourTable[6] = 17;
      eventHourTable[7] = 18;
      eventHourTable[13] = 19;
      eventHourTable[14] = 21;
      eventHourTable[20] = 20;
      eventHourTable[21] = 19;
      eventHourTable[27] = 17;
      eventHourTable[28] = 21;
      eventHourTable[34] = 18;
      eventHourTable[35] = 20;
      eventHourTable[41] = 19;
      eventHourTable[42] = 17;
      eventHourTable[48] = 21;
      eventHourTable[49] = 18;
      eventHourTable[55] = 20;
      eventHourTable[56] = 21;
      eventHourTable[62] = 19;
      eventHourTable[63] = 18;
      eventHourTable[69] = 17;
      eventHourTable[70] = 20;
      eventHourTable[76] = 21;
      eventHourTable[77] = 19;
      eventHourTable[83] = 18;
      eventHourTable[84] = 17;
      eventHourTable[90] = 20;
      eventHourTable[91] = 18;
      eventHourTable[97] = 21;
      eventHourTable[98] = 17;
      eventHourTable[104] = 19;
      eventHourTable[105] = 20;
      eventHourTable[111] = 18;
      eventHourTable[112] = 21;
      eventHourTable[118] = 17;
      eventHourTable[119] = 19;
      eventHourTable[125] = 20;
      eventHourTable[126] = 17;
      eventHourTable[132] = 18;
      eventHourTable[133] = 19;
      eventHourTable[139] = 21;
      tapAvailable = true;
      // Starts at 1, not at the default 0; it is the only count in this block given a non-zero
      // start.
      backgroundLayers = 1;
      continueShake = new int[]{-1, -3, -6, -10, -15, -21, -28, -36, -45, 45, 36, 28, 21, 15, 10, 6, 3, 1};
      continueScales = new float[][]{{1.4F, 1.0F}, {0.9F, 1.8F}, {0.8F, 1.65F}, {1.5F, 0.8F}, {1.45F, 0.85F},
            {0.8F, 1.2F}, {0.85F, 1.15F}, {1.1F, 0.9F}, {1.05F, 0.95F}, {0.9F, 1.05F}, {0.5F, 0.52F}, {0.3F, 0.3F}};
      shardParams = new int[][]{{241, 116, 39, -57, -183, 66}, {121, 105, 39, -68, 158, 66},
            {105, 84, 48, -20, 227, 27}, {169, 63, 17, 1, 43, 136}, {230, 105, -25, 11, -202, 159},
            {323, 84, -14, -41, -126, -189}, {0, 137, 10, -57, 10, -355}, {295, 105, -52, -36, -261, -134},
            {200, 126, -10, 48, -105, 308}, {134, 126, 42, 6, 242, 198}, {65, 158, 73, -45, 387, -193},
            {-92, 158, -62, -14, -409, -3}};
      impactShake = new int[][]{{63, -43}, {14, 12}, {-7, -5}, {5, -14}, {-2, -3}, {-1, -1}, {-1, 4}, {-16, -3},
            {-15, -7}, {0, 0}};
      floaters = new float[7][5];
      // Starts at 255, the top of the 0–255 range used by the colour values elsewhere in this
      // class, while the three fade colour components below start at 0.
      floaterAlpha = 255;
      gaugeHeights = new float[]{1.0F, 0.954F, 0.924F, 0.894F, 0.865F, 0.882F, 0.912F, 0.943F, 0.974F, 1.004F, 1.035F,
            1.035F, 1.021F, 1.007F, 1.0F};
      fadeRed = 0;
      fadeGreen = 0;
      fadeBlue = 0;
      // Explicitly zeroed. Like the other static counters, it is not reset when a new GameScene
      // instance is created.
      fadeAlpha = 0;
      // The score each of the five stars asks for, per mode.
      starThresholds = new int[][]{{50, 200, 500, 1000, 2000}, {100, 300, 700, 1500, 3000}, {150, 400, 1000, 2000, 4000}};
      starAnimation = new float[][]{{0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
            1.0F, 1.0F, 1.0F, 1.0F},
            {0.0F, 7.0F, 4.0F, 2.0F, 0.8F, 1.0F, 1.15F, 1.3F, 1.27F, 1.24F, 1.21F, 1.18F, 1.15F, 1.12F, 1.09F,
                  1.06F, 1.03F, 1.0F}};
      // Explicitly zeroed at class load and shared by every scene.
      soundSlotCount = 0;
      bgColors = new int[3][4];
      eventBgColors = new int[3][4];
      layerColors = new int[3][4];
      eventLayerColors = new int[3][4];
   }

	/*
	 * Holds the state of one game scene and the round, dialog and purchase bookkeeping around it. The
	 * constructor fills counters and flags with defaults, allocates fixed-size tables, picks localized
	 * labels and caches the collaborators held by the GameConfig. Static helpers pick a date-seeded
	 * entry from eventStageTable or eventHourTable and rotate the four corners of a quad. resetGame sets up a new
	 * round, and advance either restarts a finished round or polls the board, then recomputes
	 * modeScroll. The share dialogs show a localized message through dialogHost only when no dialog
	 * is up and sharing is enabled, and they always end with saveData.
	 */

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
		itemInfo = (String[][]) Array.newInstance(String.class, messageDims);
		pageCount = 1;
		flickReady = false;
		pointerCount = 0;
		holdFrames = 0;
		reviewed = false;
		// A value of -1 means no pending purchase; resetGame searches for one only while the field
		// still holds -1.
		pendingItem = -1;
		suspended = false;
		resultSaved = false;
		resultCount = 0;
		hellLockTime = 0;
		superHellLockTime = 0;
		bestStage = 0;
		bestTime = 0;
		bestCombo = 0;
		score = 0;
		normalBest = 0;
		hellBest = 0;
		superHellBest = 0;
		normalTotal = 0;
		hellTotal = 0;
		superHellTotal = 0;
		newRecords = new boolean[3];
		eventMode = false;
		noRecords = true;
		scrollBounce = 0.0F;
		slideDirection = 0;
		slideProgress = 1.0F;
		menuCursor = 0;
		dayChanged = true;
		monthSeen = false;
		eventPlayMonths = 0;
		eventUnlocked = false;
		canSkip = true;
		// In these button and touch fields, -1 means that no button or position is recorded.
		currentYear = -1;
		currentMonth = -1;
		currentDay = -1;
		clockHour = -1;
		currentWeekday = -1;
		chanceScoreLimit = 0;
		eventCheckNeeded = true;
		eventStage = 0;
		savedEventStage = 0;
		nextEventStage = -1;
		itemPage = 0;
		eventHour = -1;
		nextEventHour = -1;
		// Only indices 1 and 2 get labels, so eventStageNames[0] stays null.
		String[] names = new String[3];
		names[1] = GameConfig.isJapanese ? BoardState.concat(new Object[] { "\u3061\u3087\u3044\u30e0\u30ba" })
		        : BoardState.concat(new Object[] { "LITTLE HARD" });
		names[2] = GameConfig.isJapanese ? BoardState.concat(new Object[] { "\u6fc0\u30e0\u30ba" })
		        : BoardState.concat(new Object[] { "HARDCORE" });
		eventStageNames = names;
		lastDay = -1;
		lastMonth = -1;
		bannerState = 0;
		fieldVisible = true;
		cursorColumn = -1;
		currentTarget = -1;
		resultScore = 0;
		heartPresent = 0;
		loadedLevels = new int[6];
		recordState = 0;
		bombCount2 = 0;
		rankingBadge = true;
		coinCount = 0;
		continueCooldown = 0;
		restoreReady = true;
		swipeAllowed = true;
		characterBobbing = false;
		reviewShown = false;
		int[] colorDims = { 3, 4 };
		impactLayers = (float[][]) Array.newInstance(float.class, colorDims);
		int[] panelDims = { 12, 9 };
		shards = (float[][]) Array.newInstance(float.class, panelDims);
		shakeX = 0.0F;
		shakeY = 0.0F;
		keyPrefix = "v2";
		clearSoundIndex = 0;
		missSoundIndex = 0;
		int[] particleDims = { 5, 3 };
		starStates = (float[][]) Array.newInstance(float.class, particleDims);
		// The score each of the five stars asks for, per event stage.
		eventStarThresholds = new int[][]{{50, 200, 500, 1000, 2000}, {100, 300, 700, 1500, 3000}, {150, 400, 1000, 2000, 4000}};
		adsVisible = true;
		savedVolumes = new int[10];
		// The Japanese flag is checked before the Korean one, so it wins when both are set;
		// otherwise the English text is used.
		notificationTitle = GameConfig.isJapanese
		        ? BoardState.concat(new Object[] { "\u304a\u77e5\u3089\u305b\u6a5f\u80fd" })
		        : GameConfig.isKorean ? BoardState.concat(new Object[] { "\uc54c\ub9bc \uae30\ub2a5" })
		                : BoardState.concat(new Object[] { "Notification" });
		saveInProgress = false;
		syncing = false;
		syncingExtra = false;
		syncingEventScores = false;
		syncingEventPlays = false;
		notifyUpdate = false;
		pendingDialog = -1;
		lastPressX = -1.0F;
		dialogStyle = 0;
		menuRequests = new boolean[3];
		dialogClosed = false;
		purchaseStep = 0;
		config = gameConfig;
		helpers = config.boardState;
		canvas = config.glRenderer;
		sound = config.soundPlayer;
		effectPlayer = config.renderer;
		dialogHost = config.dialogManager;
		purchase = config.purchase;
		effects = config.adController;
		buttons = ShopButton.load(config);
	}

	// Picks an entry of eventStageTable seeded by the date values; a non-zero mode shifts it by a weekday offset.
	public static int selectTableEntry(int first, int second, int third, int year, int month, int day, int mode) {
		int seed = BoardState.daysBetween(first, second, third, year, month, day);
		// Java's % keeps the sign of the dividend, so clamping a negative seed to zero keeps the
		// array index from going negative.
		if (seed < 0) {
			seed = 0;
		}
		int entry;
		if (mode == 0) {
			entry = eventStageTable[seed % BoardState.lengthOf(eventStageTable)];
		} else {
			int weekday = BoardState.dayOfWeek(year, month, day);
			// Weekday 6 gives shift 1, and any other weekday gives 6 minus it, such as 2 giving 4.
			// With seed 10 and a table length of 7 that is (4 + 10) % 7 = 0, while mode 0 would
			// give 10 % 7 = 3.
			int shift = weekday == 6 ? 1 : 6 - weekday;
			entry = eventStageTable[(shift + seed) % BoardState.lengthOf(eventStageTable)];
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

	// Same as selectTableEntry, but reads from eventHourTable.
	public static int selectAltTableEntry(int first, int second, int third, int year, int month, int day, int mode) {
		// The clamping and the weekday shift match selectTableEntry, so with tables of equal
		// length both methods read the same position.
		int seed = BoardState.daysBetween(first, second, third, year, month, day);
		if (seed < 0) {
			seed = 0;
		}
		int entry;
		if (mode == 0) {
			entry = eventHourTable[seed % BoardState.lengthOf(eventHourTable)];
		} else {
			int weekday = BoardState.dayOfWeek(year, month, day);
			int shift = weekday == 6 ? 1 : 6 - weekday;
			entry = eventHourTable[(shift + seed) % BoardState.lengthOf(eventHourTable)];
		}
		return entry;
	}

	/**
	 * Starts a round: loadShopSprites runs first, then the counters are zeroed, shopState becomes 2,
	 * shopPulse becomes 40 and the cursor is placed 120 units above the base point.
	 * purchase.fetchPurchaseData() is called before the scan that reads the purchase flag arrays.
	 */
	void resetGame() {
		int index = 0;
		loadShopSprites();
		ticks = 0;
		frameCount = 0;
		shopScrollX = 0;
		shopSlideDirection = 0;
		previousShopItem = 0;
		shopItemIndex = 0;
		shopFade = 1.0F;
		rankingBadge = false;
		shopPulse = 40;
		shopState = 2;
		checkerX = GameConfig.baseX;
		checkerY = GameConfig.baseY - 120.0F;
		shopBlink = false;
		purchase.fetchPurchaseData();
		dialogHost.clear();
		if (pendingItem == -1) {
			// The first purchase that is checked, not consumed and restored becomes pending; index 0 counts as none.
			for (; index < purchase.retryCount; index++) {
				if (purchase.checkedFlags[index] && !purchase.consumedFlags[index] && purchase.restoredFlags[index]) {
					pendingItem = index;
					// A match at index 0 still breaks the loop, so when index 0 qualifies, later
					// qualifying indices are not considered and the field stays -1.
					if (index == 0) {
						pendingItem = -1;
					}
					break;
				}
			}
		}
		bannerDrop = 150.0F;
		helpers.reset();
		effects.setAdsStopped(true);
	}

	public void update() {
		if (helpers.poll()) {}
	}

	/**
	 * Exactly one poll happens per call. When helpers.roundFinished is set, restartRound zeroes
	 * the round counters before it polls. modeScroll is recomputed afterwards; for example,
	 * currentStage 3 with scale 2.0 gives 6.0.
	 */
	public void advance() {
		if (helpers.roundFinished) {
			restartRound();
		} else {
			update();
		}
		modeScroll = currentStage * GameConfig.scale;
	}

	/**
	 * Only the four round counters are cleared here; unlike resetGame, shopState, shopPulse, the
	 * cursor and the purchase state are left as they are.
	 */
	public void restartRound() {
		shopScrollX = 0;
		shopSlideDirection = 0;
		previousShopItem = 0;
		shopItemIndex = 0;
		update();
	}

	/**
	 * shopState becomes 5 on the calling thread before NetworkErrorDialog is posted through
	 * runOnUiThread, so the new state is set before that task runs.
	 */
	public void finishOnUiThread() {
		shopState = 5;
		config.activity.runOnUiThread(new NetworkErrorDialog(this));
	}

	void showShareDialog() {
		// The animation reset and the clearing of autoSlide happen whether or not a dialog is
		// shown, and saveData at the end runs in every case.
		hellProgress = 11;
		modeScrollSpeed = 0.0F;
		autoSlide = false;
		// The guard keeps a second dialog from stacking on one already showing; when the guard
		// fails, no dialog and no sound occur, but saveData still runs.
		if (!dialogHost.isDialogShowing() && flickReady) {
			pendingDialog = 0;
			purchaseStep = 1;
			String title;
			String message;
			String closeLabel;
			if (GameConfig.isJapanese) {
				// labels[1] goes into the title, so it should be set before this call. Each
				// language branch sets dialogStyle to 3, and pendingDialog 0 with purchaseStep 1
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
			dialogHost.showDialog(new NoOpTask(this, title, message, closeLabel, null, null));
			sound.play(1100);
		}
		saveData();
	}

	void showShareDialogAlt() {
		superHellProgress = 11;
		modeScrollSpeed = 0.0F;
		autoSlide = false;
		if (!dialogHost.isDialogShowing() && flickReady) {
			// Only blinkFrame 0 opens the dialog, and it uses labels[2] and NoOpStringTask,
			// where showShareDialog uses labels[1] and NoOpTask.
			if (blinkFrame == 0) {
				pendingDialog = 0;
				purchaseStep = 1;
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
				dialogHost.showDialog(new NoOpStringTask(this, title, message, closeLabel, null, null));
			}
			// The sound plays whenever the outer guard passes, including for a non-zero
			// blinkFrame that shows no dialog.
			sound.play(1100);
		}
		saveData();
	}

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

	// Runs one frame: updates menus, events, shop and results, then draws the screen.
	public void updateAndDraw() {
		// Reads today's date and time every frame. The weekday and hour drive the weekend event
		// test; the year, month and day feed the stage calculation unless fixedDate supplies them
		// (helpers keeps the fixed date at the clock's).
		this.currentYear = BoardState.currentYear();
		this.currentMonth = BoardState.currentMonth();
		this.currentDay = BoardState.currentDay();
		clockHour = BoardState.hour();
		currentHour = BoardState.hour();
		currentWeekday = BoardState.dayOfWeek();
		helpers.keepDate();
		// Runs once per instance: every ad slot except slot 0 (the launcher's) gets a 50-high
		// banner.
		if (firstFrame) {
			firstFrame = false;
			for (int slot = 1; slot < adSlots; slot++) {
				effects.addBanner(slot, 50);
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
				this.helpers.restoreBanner();
			}
		}
		// The first frame on which billing lists any item moves the shop from 0 to 1. The shop
		// icon starts blinking and the new state is saved at once.
		if (shopState == 0) {
			for (int item = 0; item < purchase.productCount; item++) {
				if (purchase.checkedFlags[item]) {
					shopState = 1;
					shopBlink = true;
					saveData();
					break;
				}
			}
		}
		// The restore box's OK (CheckOrEndTask) asks for the restore; it starts here, once.
		if (restoreRequested) {
			restoreRequested = false;
			purchase.restorePurchases();
		}
		if (config.transition.alpha() == 0.0F && !dialogHost.isDialogShowing()) {
			pendingDialog = -1;
		}
		// Requests are acted on only while the transition position is under 100, and each flag is
		// cleared before it runs, so one request fires once. When offline the request is dropped
		// after the notice.
		if (config.transition.position() < 100.0F) {
			if (menuRequests[0]) {
				pendingDialog = -1;
				menuRequests[0] = false;
				if (dialogHost.isOnline()) {
					this.helpers.setShareMode(0);
					dialogHost.openSupport();
				} else {
					dialogHost.showOfflineNotice();
				}
			}
			if (menuRequests[1]) {
				pendingDialog = -1;
				menuRequests[1] = false;
				if (dialogHost.isOnline()) {
					this.helpers.setShareMode(0);
					// purchaseStep 2 is saved so the pending flow survives a restart. A later
					// value of 3 is what grants the unlock below.
					openFacebookPage();
					purchaseStep = 2;
					writeSaveDataV2();
				} else {
					dialogHost.showOfflineNotice();
				}
			}
			if (menuRequests[2]) {
				pendingDialog = -1;
				menuRequests[2] = false;
				if (dialogHost.isOnline()) {
					shareOnLine(null);
					purchaseStep = 2;
					writeSaveDataV2();
				} else {
					dialogHost.showOfflineNotice();
				}
			}
		}
		// bannerState 1 shows the thank-you text in the device language once. Setting it to -1
		// and saving stops it from repeating.
		if (!dialogHost.isDialogShowing() && bannerState == 1) {
			if (GameConfig.isJapanese) {
				dialogHost.showDialog(null,
						BoardState.concat(new Object[]{"\u3054\u5354\u529b\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\uff01\n\u7686\u69d8\u306e\u3054\u611f\u60f3\u4e00\u3064\u4e00\u3064\u3092\n\u53c2\u8003\u306b\u3055\u305b\u3066\u3044\u305f\u3060\u304d\u307e\u3059\uff01"}));
			} else if (GameConfig.isKorean) {
				dialogHost.showDialog(null,
						BoardState.concat(new Object[]{"\ub3c4\uc640\uc8fc\uc154\uc11c \uac10\uc0ac\ud569\ub2c8\ub2e4!\n\uc5ec\ub7ec\ubd84\uc758 \uc18c\uc911\ud55c \uc758\uacac \ud558\ub098\ud558\ub098\n\ub193\uce58\uc9c0 \uc54a\uace0 \ucc38\uace0\ud558\uaca0\uc2b5\ub2c8\ub2e4!"}));
			} else {
				dialogHost.showDialog(null, BoardState.concat(new Object[]{"Thank you!\nYour comments are important to us!"}));
			}
			bannerState = -1;
			writeSaveDataV2();
		}
		// Idle-screen prompts are only considered on the mode page, with no slide running and no
		// dialog. Each block repeats the dialog check so that a dialog already reported as showing
		// holds back the rest.
		if (gameState == 0 && slideFrames == 0 && !dialogHost.isDialogShowing()) {
			// A noticePromptLaunch of 0 or less disables the prompt. Otherwise it appears once
			// launchCount reaches that number, with Japanese, Korean or English labels chosen by
			// the GameConfig flags as everywhere in this method.
			if (!dialogHost.isDialogShowing() && launchCount >= noticePromptLaunch && noticePromptLaunch > 0) {
				if (GameConfig.isJapanese) {
					promptText = BoardState.concat(new Object[]{"\uff5e\u65b0\u4f5c\u304a\u77e5\u3089\u305b\u30c4\u30a4\u30fc\u30c8\uff5e"});
					bodyText = BoardState.concat(new Object[]{"\u65b0\u4f5c\u30a2\u30d7\u30ea\u304c\u51fa\u305f\u3068\u304d\u306e\u307f\n\u30b7\u30f3\u30d7\u30eb\u306b\u304a\u77e5\u3089\u305b\uff01"});
					confirmLabel = BoardState.concat(new Object[]{"\u77e5\u3089\u305b\u308b"});
					cancelLabel = BoardState.concat(new Object[]{"\u307e\u305f\u3042\u3068\u3067"});
					negativeLabel = BoardState.concat(new Object[]{"\u4eca\u5f8c\u306f\u8868\u793a\u3057\u306a\u3044"});
				} else if (GameConfig.isKorean) {
					promptText = BoardState.concat(new Object[]{"\uff5e\uc2e0\uc791 \uacf5\uc9c0\uc0ac\ud56d \ud2b8\uc717\uff5e"});
					bodyText = BoardState.concat(new Object[]{"\uc2e0\uc791 \uc5b4\ud50c\uc774 \ub098\uc62c\ub54c\ub9cc \uc2ec\ud50c\ud558\uac8c \uacf5\uc9c0!"});
					confirmLabel = BoardState.concat(new Object[]{"\uc54c\ub9bc"});
					cancelLabel = BoardState.concat(new Object[]{"\ub098\uc911\uc5d0 \uc54c\ub9bc"});
					negativeLabel = BoardState.concat(new Object[]{"\uc55e\uc73c\ub85c \ud45c\uc2dc \uc548\ud568"});
				} else {
					promptText = BoardState.concat(new Object[]{"EXAMPLE STUDIO Twitter"});
					bodyText = BoardState.concat(new Object[]{"Get information about the new app!"});
					confirmLabel = BoardState.concat(new Object[]{"Go Twitter"});
					cancelLabel = BoardState.concat(new Object[]{"Tell me, later"});
					negativeLabel = BoardState.concat(new Object[]{"Never show again"});
				}
				dialogHost.showDialog(new StageTimerTask(this, promptText, bodyText, confirmLabel, cancelLabel, negativeLabel));
			}
			// As the calls here show, slideLeft is used to reach a higher mode and slideRight a
			// lower one. From mode 0 or 2 the screen therefore slides toward mode 1, and only when
			// it is already there is the announcement made.
			if (!dialogHost.isDialogShowing() && hellProgress == 10) {
				autoSlide = true;
				if (currentStage == 1) {
					showShareDialog();
					sound.play(1108);
				} else if (currentStage == 2) {
					slideRight(0);
				} else {
					slideLeft(0);
				}
			}
			// Same rule for super hell: the announcement is made only on mode 2, and from any
			// other mode the screen slides left.
			if (!dialogHost.isDialogShowing() && superHellProgress == 10) {
				autoSlide = true;
				if (currentStage == 2) {
					showShareDialogAlt();
					sound.play(1108);
				} else {
					slideLeft(0);
				}
			}
			// unlockedLevel 0 grants the first extra mode and 1 the second; at any other level
			// nothing is unlocked, but the step still finishes at -1.
			if (!dialogHost.isDialogShowing() && purchaseStep == 3) {
				if (unlockedLevel == 0) {
					unlockHell();
				} else if (unlockedLevel == 1) {
					unlockSuperHell();
				}
				saveData();
				purchaseStep = -1;
				writeSaveDataV2();
			}
			// Recomputes the current and next event stage and hour from the start date up to
			// today. When helpers.fixedDate is 1, that fixed date replaces today; the last argument 0
			// asks for the current value and 1 for the next.
			if (eventCheckNeeded) {
				eventCheckNeeded = false;
				eventStage = 0;
				int year = this.currentYear;
				int month = this.currentMonth;
				int day = this.currentDay;
				if (this.helpers.fixedDate == 1) {
					year = this.helpers.fixedYear;
					month = this.helpers.fixedMonth;
					day = this.helpers.fixedDay;
				}
				eventStage = selectTableEntry(startYear, startMonth, startDay, year, month, day, 0);
				nextEventStage = selectTableEntry(startYear, startMonth, startDay, year, month, day, 1);
				eventHour = selectAltTableEntry(startYear, startMonth, startDay, year, month, day, 0);
				nextEventHour = selectAltTableEntry(startYear, startMonth, startDay, year, month, day, 1);
			}
			// The schedule only runs when the event is unlocked, fixedDate is 1 and no unlock
			// announcement is pending, so unlock messages always take priority over event
			// messages.
			if (!dialogHost.isDialogShowing() && eventUnlocked && this.helpers.fixedDate == 1 && hellUnlock != 1 && superHellUnlock != 1) {
				// A new day marks dayChanged, but only outside an active event. The day and month
				// are saved so a restart does not count the same change twice.
				if (lastDay != this.helpers.fixedDay) {
					if (!eventActive) {
						dayChanged = true;
					}
					lastDay = this.helpers.fixedDay;
					writeSaveDataV2();
				}
				if (lastMonth != this.helpers.fixedMonth) {
					monthSeen = false;
					lastMonth = this.helpers.fixedMonth;
					writeSaveDataV2();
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
						if (!availability.isRegistered()) {
							if (GameConfig.isJapanese) {
								promptText = BoardState.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u7d42\u4e86"});
								bodyText = BoardState.concat(new Object[]{"\u3042\u305d\u3093\u3067\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\uff01\n\u6b21\u56de\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u3092\u304a\u697d\u3057\u307f\u306b\uff01"});
								confirmLabel = BoardState.concat(new Object[]{"\u3068\u3058\u308b"});
							} else if (GameConfig.isKorean) {
								promptText = BoardState.concat(new Object[]{"\ucc2c\uc2a4 \uae30\uac04 \uc885\ub8cc"});
								bodyText = BoardState.concat(new Object[]{"\ud50c\ub808\uc774 \ud574\uc918\uc11c \uace0\ub9c8\uc6cc\uc694!\n\ub2e4\uc74c\u3010EVENT TIME\u3011\uc744 \uae30\ub300\ud574 \uc8fc\uc138\uc694!"});
								confirmLabel = BoardState.concat(new Object[]{"\ub2eb\uae30"});
							} else {
								promptText = BoardState.concat(new Object[]{"Chance time has ended."});
								bodyText = BoardState.concat(new Object[]{"Thank you for playing!\nDon't miss next\u3010EVENT TIME\u3011!"});
								confirmLabel = BoardState.concat(new Object[]{"CLOSE"});
							}
							dialogHost.showDialog(new NotifyOnTask(this, promptText, bodyText, confirmLabel, null, null));
						} else if (currentWeekday != 0 && currentWeekday != 6 || clockHour != eventHour) {
							if (GameConfig.isJapanese) {
								promptText = BoardState.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u7d42\u4e86"});
								bodyText = BoardState.concat(new Object[]{"\u3042\u305d\u3093\u3067\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\uff01\n\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u305c\u3072\u30c1\u30e3\u30ec\u30f3\u30b8\u3057\u3066\u307f\u3066\u306d\u2606\n\n",
										describeNextAppearance()});
							} else if (GameConfig.isKorean) {
								promptText = BoardState.concat(new Object[]{"\ucc2c\uc2a4 \uae30\uac04 \uc885\ub8cc"});
								bodyText = BoardState.concat(new Object[]{"\ud50c\ub808\uc774 \ud574\uc918\uc11c \uace0\ub9c8\uc6cc\uc694!\n\u3010EVENT TIME\u3011\uc5d0 \uaf2d \ub3c4\uc804\ud574 \ubcf4\uc138\uc694\u2606\n\n",
										describeNextAppearance()});
							} else {
								promptText = BoardState.concat(new Object[]{"Chance time has ended."});
								bodyText = BoardState.concat(new Object[]{"Thank you for playing!\nLet's challenge\u3010EVENT TIME\u3011!\u2606\n\n",
										describeNextAppearance()});
							}
							dialogHost.showDialog(new EventCheckTask(this, promptText, bodyText, BoardState.concat(new Object[]{"OK"}), null, null));
						} else {
							if (GameConfig.isJapanese) {
								promptText = BoardState.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u7d42\u4e86"});
								bodyText = BoardState.concat(new Object[]{"\u3042\u305d\u3093\u3067\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\uff01\n",
										"\u73fe\u5728\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306a\u306e\u3067\u30a4\u30d9\u30f3\u30c8\u7d99\u7d9a\u4e2d\uff01\n\u305c\u3072\u30c1\u30e3\u30ec\u30f3\u30b8\u3057\u3066\u307f\u3066\u306d\u2606"});
							} else if (GameConfig.isKorean) {
								promptText = BoardState.concat(new Object[]{"\ucc2c\uc2a4 \uae30\uac04 \uc885\ub8cc"});
								bodyText = BoardState.concat(new Object[]{"\ud50c\ub808\uc774 \ud574\uc918\uc11c \uace0\ub9c8\uc6cc\uc694!\n",
										"\ud604\uc7ac\u3010EVENT TIME\u3011\uc774\ub77c \uc774\ubca4\ud2b8 \uc9c4\ud589\uc911!\n\uaf2d \ub3c4\uc804\ud574 \ubcf4\uc138\uc694\u2606"});
							} else {
								promptText = BoardState.concat(new Object[]{"Chance time has ended."});
								bodyText = BoardState.concat(new Object[]{"Thank you for playing!\n",
										"\u3010EVENT TIME\u3011Now! The event is going on!\nLet's challenge!\u2606"});
							}
							dialogHost.showDialog(new EventCheckAltTask(this, promptText, bodyText, BoardState.concat(new Object[]{"OK"}), null, null));
						}
					}
				}
				// The event is active on weekday 0 or 6 in the event hour and never during chance.
				// A fresh day there flashes the title and flags an arrival.
				if (!dialogHost.isDialogShowing() && !chanceActive && (currentWeekday == 0 || currentWeekday == 6) && clockHour == eventHour) {
					eventActive = true;
					if (dayChanged) {
						dayChanged = false;
						eventBlink = true;
						eventArrived = true;
					}
				} else if (eventActive && !chanceActive) {
					eventActive = false;
					if (GameConfig.isJapanese) {
						promptText = BoardState.concat(new Object[]{"\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u7d42\u4e86"});
						bodyText = BoardState.concat(new Object[]{"\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\n",
								describeNextAppearance()});
					} else if (GameConfig.isKorean) {
						promptText = BoardState.concat(new Object[]{"\u3010EVENT TIME\u3011\uc885\ub8cc"});
						bodyText = BoardState.concat(new Object[]{"\u3010EVENT STAGE\u3011\uac00 \uc885\ub8cc\ud588\uc2b5\ub2c8\ub2e4\n",
								describeNextAppearance()});
					} else {
						promptText = BoardState.concat(new Object[]{"\u3010EVENT TIME\u3011has ended."});
						bodyText = BoardState.concat(new Object[]{"\u3010EVENT STAGE\u3011has ended.\n", describeNextAppearance()});
					}
					dialogHost.showDialog(promptText, bodyText);
				}
			}
			// The start message appears once while the timer is active, and chanceShown remembers
			// it so the ended message fires once after the timer stops. Both paths wait for
			// checkChance.
			if (!dialogHost.isDialogShowing() && checkChance) {
				if (chanceTimer.isChanceTimeValid()) {
					if (!chanceShown) {
						if (GameConfig.isJapanese) {
							promptText = BoardState.concat(new Object[]{"\u2606\u30c1\u30e3\u30f3\u30b9\u30bf\u30a4\u30e0\u2606"});
							bodyText = BoardState.concat(new Object[]{"\uff12\uff14\u6642\u9593\u9650\u5b9a\uff01\n\u3010\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u30cf\u30fc\u30c8\uff0b\uff11\u3011",
									chanceMessage});
						} else if (GameConfig.isKorean) {
							promptText = BoardState.concat(new Object[]{"\u2606CHANCE TIME\u2606"});
							bodyText = BoardState.concat(new Object[]{"24 \uc2dc\uac04 \ud55c\uc815!\n\u3010CONTINUE HEART +1\u3011", chanceMessage});
						} else {
							promptText = BoardState.concat(new Object[]{"\u2606CHANCE TIME\u2606"});
							bodyText = BoardState.concat(new Object[]{"24-hour limit!\n\u3010CONTINUE HEART +1\u3011", chanceMessage});
						}
						dialogHost.showDialog(promptText, bodyText);
						chanceShown = true;
						sound.play(1108);
					}
				} else if (chanceShown) {
					if (GameConfig.isJapanese) {
						promptText = BoardState.concat(new Object[]{"\u30c1\u30e3\u30f3\u30b9\u30bf\u30a4\u30e0\u7d42\u4e86\uff01"});
						bodyText = BoardState.concat(new Object[]{"\u307e\u305f\u3042\u305d\u3093\u3067\u306d(\u00b4\u25bd`)\uff89"});
					} else if (GameConfig.isKorean) {
						promptText = BoardState.concat(new Object[]{"CHANCE TIME \uc885\ub8cc!"});
						bodyText = BoardState.concat(new Object[]{"\ub610\ud55c \ub180\uc544\uc8fc\uc138\uc694(\u00b4\u25bd`)\uff89"});
					} else {
						promptText = BoardState.concat(new Object[]{"\u3010CHANCE TIME\u3011has ended!"});
						bodyText = BoardState.concat(new Object[]{"Thank you for playing(\u00b4\u25bd`)\uff89"});
					}
					dialogHost.showDialog(promptText, bodyText);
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
						if (x >= GameConfig.viewRight - 50.0F && x <= GameConfig.viewRight && y >= GameConfig.screenHeight / 2 - 39 - 25 && y <= GameConfig.screenHeight / 2 - 39 + 25) {
							direction = 1;
						}
						if (x >= GameConfig.viewLeft && x <= GameConfig.viewLeft + 50.0F && y >= GameConfig.screenHeight / 2 - 39 - 25 && y <= GameConfig.screenHeight / 2 - 39 + 25) {
							direction = -1;
						}
					}
					// A flick is more than 10 pixels of horizontal movement between two frames,
					// above the bottom bar. Because it is tested after the edge strips, a flick
					// overrides an edge tap.
					if (y >= 0 && y < GameConfig.screenHeight - 87 - 15 && modeScrollSpeed == 0.0F) {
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
						if (currentStage >= unlockedLevel && (currentStage != 0 || hellProgress == 0 && hellLockTime <= 0) && (currentStage != 1 || superHellProgress == 0 && superHellLockTime <= 0) && !eventMode) {
							if (effects.hasWallAd() && !noRecords && flickReady) {
								if (dialogHost.isOnline()) {
									effects.showWallAd();
									flickReady = false;
									swipeAllowed = false;
								} else {
									dialogHost.showOfflineNotice();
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
						if (currentStage != 1 && currentStage != 2 && (currentStage != 0 || !eventUnlocked)) {
							if ((eventMode || !noRecords) && flickReady && !noRecords && !dialogHost.isDialogShowing()) {
								if (dialogHost.isOnline()) {
									dialogHost.openMoreApps();
									flickReady = false;
								} else {
									dialogHost.showOfflineNotice();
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
			if (hellUnlock == 1 && currentStage != 1 || superHellUnlock == 1 && currentStage != 2) {
				if (slideFrames == 0 && !dialogHost.isDialogShowing()) {
					autoSlide = true;
					slideLeft(0);
					saveData();
					this.helpers.refreshBanner();
				}
			} else if (hellUnlock != 1 && superHellUnlock != 1 && eventArrived && !eventMode) {
				if (slideFrames == 0 && !dialogHost.isDialogShowing()) {
					autoSlide = true;
					slideRight(0);
					this.helpers.refreshBanner();
				}
			} else if (eventArrived && slideFrames == 0 && !dialogHost.isDialogShowing()) {
				// During chance only a title is shown. Otherwise the message names the stage when
				// it is not 0, and the page switches to event mode with currentStage = eventStage +
				// 3.
				if (chanceActive) {
					if (GameConfig.isJapanese) {
						dialogHost.showDialog(BoardState.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u767b\u5834\u2606"}),
								null);
					} else if (GameConfig.isKorean) {
						dialogHost.showDialog(BoardState.concat(new Object[]{"\u2606EVENT STAGE \ub4f1\uc7a5\u2606"}), null);
					} else {
						dialogHost.showDialog(BoardState.concat(new Object[]{"\u2606EVENT STAGE available\u2606"}), null);
					}
				} else {
					if (GameConfig.isJapanese) {
						promptText = BoardState.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u767b\u5834\u2606"});
						if (eventStage == 0) {
							bodyText = BoardState.concat(new Object[]{"\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01"});
						} else {
							bodyText = BoardState.concat(new Object[]{"\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01\n\n\u4eca\u56de\u306f\uff1c",
									eventStageNames[eventStage], "\uff1e\u3060\u3088\uff01"});
						}
					} else if (GameConfig.isKorean) {
						promptText = BoardState.concat(new Object[]{"\u2606EVENT STAGE \ub4f1\uc7a5\u2606"});
						if (eventStage == 0) {
							bodyText = BoardState.concat(new Object[]{"\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694\uff01"});
						} else {
							bodyText = BoardState.concat(new Object[]{"\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694!\n\n\uc774\ubc88\uc5d0\ub294\uff1c",
									eventStageNames[eventStage], "\uff1e\uc5d0\uc694!"});
						}
					} else {
						promptText = BoardState.concat(new Object[]{"\u2606EVENT STAGE available\u2606"});
						if (eventStage == 0) {
							bodyText = BoardState.concat(new Object[]{"You can play at\u3010EVENT TIME\u3011every weekend!"});
						} else {
							bodyText = BoardState.concat(new Object[]{"You can play at\u3010EVENT TIME\u3011every weekend!\n\nWe have\uff1c",
									eventStageNames[eventStage], "\uff1enow!"});
						}
					}
					dialogHost.showDialog(promptText, bodyText);
					currentStage = eventStage + 3;
					eventMode = true;
				}
				sound.play(1108);
				eventArrived = false;
				modeScrollSpeed = 0.0F;
				autoSlide = false;
			}
			// With no slide running, the scroll snaps to its page: -viewWidth for the event page,
			// otherwise currentStage * viewWidth (960 for mode 2 at width 480). Any leftover speed
			// is zeroed.
			if (slideFrames == 0) {
				if (eventMode) {
					modeScroll = -GameConfig.viewWidth;
				} else {
					modeScroll = currentStage * GameConfig.viewWidth;
				}
				modeScrollSpeed = 0.0F;
				if (!dialogHost.isDialogShowing()) {
					if (GameConfig.isJapanese) {
						bodyText = BoardState.concat(new Object[]{"\u3042\u305d\u3079\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3057\u305f\uff01\n\uff08\u901a\u5e38\u30e2\u30fc\u30c9\u3078\u306f\u3001\u30bf\u30a4\u30c8\u30eb\u3092\u53f3\u30d5\u30ea\u30c3\u30af\uff01\uff09"});
					} else if (GameConfig.isKorean) {
						bodyText = BoardState.concat(new Object[]{"\ucd9c\ud604\ud558\uc600\uc2b5\ub2c8\ub2e4!\n\uff08\ud3c9\uc0c1 \ubaa8\ub4dc\uc5d0\ub294, \ud0c0\uc774\ud2c0\uc744 \uc624\ub978\ucabd \ud074\ub9ad!\uff09"});
					} else {
						bodyText = BoardState.concat(new Object[]{"now available!\n\uff08Flick right to return NORMAL MODE\uff09"});
					}
					// The unlock message waits until the slide has landed on the unlocked mode,
					// then hellUnlock moves to 2. From a wrong page the slide continues: right
					// from above the target, left from below it.
					if (hellUnlock == 1) {
						if (currentStage == 1) {
							hellUnlock = 2;
							dialogHost.showDialog(BoardState.concat(new Object[]{"\u3010", config.settings.modeNames[0][1], "\u3011"}), bodyText);
							sound.play(1108);
						} else if (currentStage > 1) {
							slideRight(0);
						} else {
							slideLeft(0);
						}
					}
					if (superHellUnlock == 1) {
						if (currentStage == 2) {
							superHellUnlock = 2;
							dialogHost.showDialog(BoardState.concat(new Object[]{"\u3010", config.settings.modeNames[0][2], "\u3011"}), bodyText);
							sound.play(1108);
						} else if (currentStage < 2) {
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
			effects.setBannerPosition(slot, GameConfig.screenWidth / 2 + GameConfig.marginX - 160 + bannerShake + bannerSway, hiddenOffset + (GameConfig.viewBottom - 50.0F + GameConfig.marginY) + bannerDrop);
		}
		if (shopState >= 2) {
			if (shopState == 2) {
				// Waits for the selected SKU's store details: a price code other than -1 or a
				// non-empty price loads the shop and opens browsing. A billing failure or offline
				// state shows the store error; so does frameCount 600, because an online wait
				// never times out otherwise.
				itemPriceCode = config.purchase.purchaseDataMap.get(config.purchase.productIds[shopItemIndex]).priceCode;
				String price = config.purchase.purchaseDataMap.get(config.purchase.productIds[shopItemIndex]).price;
				if (purchase.dataFailed) {
					purchase.dataFailed = false;
					finishOnUiThread();
				} else if (dialogHost.isOnline()) {
					if (itemPriceCode != -1 || price.length() != 0) {
						slotIndex = 0;
						dialogHost.resetAdCounter();
						collectActiveIndices();
						shopState = 3;
					}
					if (frameCount >= 600) {
						finishOnUiThread();
					}
				} else {
					finishOnUiThread();
				}
			}
			if (shopState == 3 || shopState == 4) {
				soldOut = false;
				// soldOut is recomputed each frame for the visible item only, and an entry of -1
				// in activeIndices is treated as never sold out.
				if (activeIndices[shopItemIndex] != -1 && purchase.purchased[activeIndices[shopItemIndex]]) {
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
					if (x >= GameConfig.viewRight - 40.0F && x <= GameConfig.viewRight && y >= GameConfig.viewTop && y <= GameConfig.viewTop + 40.0F && pendingItem == -1) {
						loadTitleSprites();
						resetMenu();
						shopState = 1;
						shopJustClosed = true;
						slotIndex = 0;
						dialogHost.resetAdCounter();
						ticks = 0;
						frameCount = 0;
						modeScrollSpeed = 0.0F;
						rankingBadge = true;
						checkChance = true;
						for (int n = 0; n < purchase.retryCount; n++) {
							purchase.restoredFlags[n] = false;
						}
						sound.play(1100);
						this.helpers.restoreBanner();
						effects.setAdsStopped(false);
					}
					// The buy box is centred on the screen with half-width
					// shopSpriteRects[0][8][2] / 4, so a 200-pixel sheet width allows ±50 pixels.
					// Vertically it spans ±25 around the button. It only works when the item is at
					// rest, listed, not sold out and no auto-scroll runs.
					if (shopState == 3 && shopSlideDirection == 0 && purchase.checkedFlags[activeIndices[shopItemIndex]] && pendingItem == -1 && !soldOut && x >= GameConfig.screenWidth / 2 - shopSpriteRects[0][8][2] / 2 / 2
							&& x <= GameConfig.screenWidth / 2 + shopSpriteRects[0][8][2] / 2 / 2 && y >= shopSpriteRects[0][8][3] / 2 / 2 + 250 - 25 + buyButtonOffset + GameConfig.marginY
							&& y <= shopSpriteRects[0][8][3] / 2 / 2 + 250 + 25 + buyButtonOffset + GameConfig.marginY) {
						// A free-limited item opens a confirmation showing its price next to a
						// free label instead of buying. Otherwise purchase.requestPurchase receives the SKU and
						// purchasingItem remembers which item was bought.
						if (purchase.pendingFlags[activeIndices[shopItemIndex]]) {
							if (GameConfig.isJapanese) {
								bodyText = BoardState.concat(new Object[]{"\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u671f\u9593\u9650\u5b9a\uff01\n",
										itemTexts[1], " \u21d2 \u3010\u7121\u6599\u3011"});
								confirmLabel = BoardState.concat(new Object[]{"\u30b2\u30c3\u30c8\u3059\u308b\uff01"});
								cancelLabel = BoardState.concat(new Object[]{"\u30ad\u30e3\u30f3\u30bb\u30eb"});
							} else if (GameConfig.isKorean) {
								bodyText = BoardState.concat(new Object[]{"\ubc84\uc83c \uc5c5 \uae30\uac04 \ud55c\uc815!\n", itemTexts[1],
										" \u21d2 \u3010\ubb34\ub8cc\u3011"});
								confirmLabel = BoardState.concat(new Object[]{"GET \ud55c\ub2e4!"});
								cancelLabel = BoardState.concat(new Object[]{"\ucde8\uc18c"});
							} else {
								bodyText = BoardState.concat(new Object[]{"Version up Memorial!! Limited Free!!\n", itemTexts[1],
										" \u21d2 \u3010Free\u3011"});
								confirmLabel = BoardState.concat(new Object[]{"GET"});
								cancelLabel = BoardState.concat(new Object[]{"CANCEL"});
							}
							dialogHost.showDialog(new ResetSlotTask(this, itemInfo[activeIndices[shopItemIndex]][0], bodyText, confirmLabel, cancelLabel, null));
						} else if (dialogHost.isOnline()) {
							purchase.requestPurchase(config.purchase.purchaseDataMap.get(config.purchase.productIds[activeIndices[shopItemIndex]]).sku);
							purchasingItem = activeIndices[shopItemIndex];
						} else {
							finishOnUiThread();
						}
						swipeAllowed = false;
						sound.play(1100);
					}
					// The restore box sits in the top-left corner unless config.hideRestore is
					// set. Clearing restoreReady stops the same touch from also counting as an
					// item swipe below.
					if (!config.settings.hideRestore && x >= GameConfig.viewLeft && x < GameConfig.viewLeft + shopSpriteRects[0][29][2] / 2 + 15.0F && y >= GameConfig.viewTop
							&& y < GameConfig.viewTop + shopSpriteRects[0][29][3] / 2 + 15.0F) {
						if (dialogHost.isOnline()) {
							String title;
							String message;
							if (GameConfig.isJapanese) {
								title = BoardState.concat(new Object[]{"\u30ea\u30b9\u30c8\u30a2"});
								message = BoardState.concat(new Object[]{"\u8cfc\u5165\u60c5\u5831\u3092\u5fa9\u5143\u3057\u307e\u3059\u304b\uff1f"});
							} else if (GameConfig.isKorean) {
								title = BoardState.concat(new Object[]{"\ub9ac\uc2a4\ud1a0\uc5b4"});
								message = BoardState.concat(new Object[]{"\uad6c\uc785 \uc815\ubcf4\ub97c \ubcf5\uc6d0\ud569\ub2c8\uae4c?"});
							} else {
								title = BoardState.concat(new Object[]{"RESTORE"});
								message = BoardState.concat(new Object[]{"Do you want to RESTORE?"});
							}
							dialogHost.showDialog(new CheckOrEndTask(this, title, message, BoardState.concat(new Object[]{"OK"}), BoardState.concat(new Object[]{"NO"}), null));
						} else {
							finishOnUiThread();
						}
						sound.play(1100);
						restoreReady = false;
					}
				}
				// Real swipes need restoreReady and a touch held for at least 2 frames, so a
				// first-frame tap cannot move the list. An auto-scroll fakes a leftward swipe
				// (current -10, previous 0) every frame until the item it stops on equals
				// pendingItem.
				if (shopState == 3 && shopSlideDirection == 0 && swipeAllowed && (pendingItem != -1 || restoreReady && holdFrames >= 2)) {
					int current = (int) touchX;
					int previous = (int) lastTouchX;
					if (pendingItem != -1) {
						current = -10;
						previous = 0;
					}
					// A movement of 10 pixels or more between frames steps one item. Moving left
					// advances shopItemIndex with direction -1 and moving right goes back with
					// direction 1; both are refused at the list ends.
					if (Math.abs(current - previous) >= 10) {
						if (current < previous && shopItemIndex < shopItemCount - 1) {
							shopSlideDirection = -1;
							shopFade = 0.0F;
							previousShopItem = activeIndices[shopItemIndex];
							shopItemIndex++;
							shopState = 4;
							ticks = 0;
							shopPulse = 40;
							if (pendingItem == -1) {
								sound.play(1100);
							}
							if (pendingItem == activeIndices[shopItemIndex]) {
								pendingItem = -1;
							}
						}
						if (current > previous && shopItemIndex > 0) {
							shopSlideDirection = 1;
							shopFade = 0.0F;
							previousShopItem = activeIndices[shopItemIndex];
							shopItemIndex--;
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
			// The scroll moves toward -shopItemIndex * shopSpacing and snaps once it passes the target
			// or reaches 0 or more. With spacing 300 and index 2 moving forward, it stops at the
			// first |scroll| ≥ 600 and is set to -600.
			shopScrollX += shopScrollSpeed * shopSlideDirection;
			if ((shopSlideDirection < 0 && Math.abs(shopScrollX) >= Math.abs(shopItemIndex * shopSpacing * shopSlideDirection) || shopSlideDirection > 0 && Math.abs(shopScrollX) <= Math.abs(shopItemIndex * shopSpacing * shopSlideDirection)
					|| shopScrollX >= 0) && shopState == 4) {
				shopScrollX = -shopItemIndex * shopSpacing;
				shopSlideDirection = 0;
				shopState = 3;
			}
			// Descriptions fade back in at 0.1 per frame after a slide, reaching full after about
			// 10 frames; starting a slide resets the fade to 0.
			if (shopSlideDirection == 0 && shopFade < 1.0F) {
				shopFade += 0.1F;
			}
			// The checker drifts up-right by one pixel per frame. After 120 pixels (two 60-pixel
			// cells) it jumps back, which leaves the colour pattern unchanged, so the drift looks
			// endless.
			checkerX -= 1.0F;
			checkerY += 1.0F;
			if (checkerX == GameConfig.viewLeft - 120.0F) {
				checkerX = GameConfig.viewLeft;
				checkerY = GameConfig.viewTop - 120.0F;
			}
		}
		// Bottom-bar taps count on the idle and result screens after the first 5 frames, for a
		// fresh tap or a release. They are blocked during a continue, a slide, a tap cooldown or
		// an open dialog.
		if ((gameState == 0 || gameState == 3) && shopState < 2 && frameCount > 5 && (touchActive && tapAvailable || released && releaseHandled) && !continuing && slideFrames == 0 && tapCooldown == 0 && !dialogHost.isDialogShowing()) {
			int x = (int) touchX;
			int y = (int) touchY;
			// Before the shop exists, the whole bar width is one start button, spanning from
			// viewBottom - 102 to viewBottom - 50.
			if (!released && shopState == 0 && gameState == 0) {
				if (x >= GameConfig.viewLeft && x <= GameConfig.viewRight && y >= GameConfig.viewBottom - 87.0F - 15.0F && y <= GameConfig.viewBottom - 50.0F && buttonsEnabled) {
					if (gameState == 0) {
						startPlay();
					} else {
						returnToTitle();
					}
					tapAvailable = false;
				}
			} else if (!released) {
				if (x >= GameConfig.viewLeft && x < GameConfig.screenWidth / 2 && y >= GameConfig.viewBottom - 87.0F - 15.0F && y <= GameConfig.viewBottom - 50.0F && buttonsEnabled) {
					if (gameState == 0) {
						// On the event page, chance time asks for confirmation first, an active
						// event starts at once, and otherwise the next appearance is described.
						// Registration is offered only if the notifier is not yet registered.
						if (eventMode) {
							if (chanceActive) {
								if (GameConfig.isJapanese) {
									promptText = BoardState.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u2606"});
									bodyText = BoardState.concat(new Object[]{"\u30ae\u30df\u30c3\u30af\u3044\u3063\u3071\u3044\u306e\u30b2\u30ea\u30e9\u30a4\u30d9\u30f3\u30c8\uff01\n\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01\n\n\uff0a\u4eca\u306a\u3089\u30c1\u30e3\u30f3\u30b9\u671f\u9593\u4e2d\uff0a\n\u307e\u305a\u306f\u3042\u305d\u3093\u3067\u307f\u3088\u3046\uff01\n\uff08\u901a\u5e38\u30e2\u30fc\u30c9\u3078\u306f\u3001\u30bf\u30a4\u30c8\u30eb\u3092\u5de6\u30d5\u30ea\u30c3\u30af\uff01\uff09"});
									confirmLabel = BoardState.concat(new Object[]{"\u30b9\u30bf\u30fc\u30c8"});
									cancelLabel = BoardState.concat(new Object[]{"\u30ad\u30e3\u30f3\u30bb\u30eb"});
								} else if (GameConfig.isKorean) {
									promptText = BoardState.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									bodyText = BoardState.concat(new Object[]{"\uc0c8\ub85c\uc6b4 \ud6a8\uacfc\uac00 \ud48d\uc131\ud574\uc694!\n\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694!\n\n\uff0a\uc9c0\uae08\uc740 \ucc2c\uc2a4 \uae30\uac04\uc911\uff0a\n\uc6b0\uc120\uc740 \ud50c\ub808\uc774 \ud574\ubcf4\uc790!\n\uff08\ud3c9\uc0c1 \ubaa8\ub4dc\uc5d0\ub294, \ud0c0\uc774\ud2c0\uc744 \uc67c\ucabd \ud074\ub9ad!\uff09"});
									confirmLabel = BoardState.concat(new Object[]{"\uc2dc\uc791"});
									cancelLabel = BoardState.concat(new Object[]{"\ucde8\uc18c"});
								} else {
									promptText = BoardState.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									bodyText = BoardState.concat(new Object[]{"New gimmick included in the limited mode!\nYou can play at\u3010EVENT TIME\u3011every weekend!\n\n\uff0aChance time now! Let's play\u266a\n\n\uff08Flick left to return NORMAL MODE\uff09"});
									confirmLabel = BoardState.concat(new Object[]{"START"});
									cancelLabel = BoardState.concat(new Object[]{"CANCEL"});
								}
								dialogHost.showDialog(new RefreshTask(this, promptText, bodyText, confirmLabel, cancelLabel, null));
								sound.play(this.helpers.decideSound);
							} else if (eventActive) {
								startPlay();
							} else {
								if (GameConfig.isJapanese) {
									promptText = BoardState.concat(new Object[]{"\u2606\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u2606"});
									bodyText = BoardState.concat(new Object[]{"\u30ae\u30df\u30c3\u30af\u3044\u3063\u3071\u3044\u306e\u30b2\u30ea\u30e9\u30a4\u30d9\u30f3\u30c8\uff01\n\u6bce\u9031\u571f\u65e5\u306e\u3010\u30a4\u30d9\u30f3\u30c8\u30bf\u30a4\u30e0\u3011\u306b\u904a\u3079\u308b\u3088\uff01\n\n",
											describeNextAppearance()});
									confirmLabel = BoardState.concat(new Object[]{"\u304a\u77e5\u3089\u305b\u3059\u308b"});
									cancelLabel = BoardState.concat(new Object[]{"\u3068\u3058\u308b"});
								} else if (GameConfig.isKorean) {
									promptText = BoardState.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									bodyText = BoardState.concat(new Object[]{"\uc0c8\ub85c\uc6b4 \ud6a8\uacfc\uac00 \ud48d\uc131\ud574\uc694!\n\ub9e4\uc8fc \ud1a0\uc694\uc77c\u3010EVENT TIME\u3011\uc5d0\uc11c \ud50c\ub808\uc774 \uac00\ub2a5\ud574\uc694!\n\n",
											describeNextAppearance()});
									confirmLabel = BoardState.concat(new Object[]{"\uc54c\ub9b0\ub2e4"});
									cancelLabel = BoardState.concat(new Object[]{"\ub2eb\uae30"});
								} else {
									promptText = BoardState.concat(new Object[]{"\u2606EVENT STAGE\u2606"});
									bodyText = BoardState.concat(new Object[]{"New gimmick included in the limited mode!\nYou can play at\u3010EVENT TIME\u3011every weekend!\n\n",
											describeNextAppearance()});
									confirmLabel = BoardState.concat(new Object[]{"NOTIFY"});
									cancelLabel = BoardState.concat(new Object[]{"CLOSE"});
								}
								if (!availability.isRegistered()) {
									dialogHost.showDialog(new EventNotifyDialog(this, promptText, bodyText, confirmLabel, cancelLabel, null));
								} else {
									dialogHost.showDialog(promptText, bodyText);
								}
								sound.play(this.helpers.decideSound);
							}
						} else {
							startPlay();
						}
					} else {
						returnToTitle();
					}
					tapAvailable = false;
				} else if (x >= GameConfig.screenWidth / 2 && x <= GameConfig.viewRight && y >= GameConfig.viewBottom - 87.0F - 15.0F && y <= GameConfig.viewBottom - 50.0F && buttonsEnabled) {
					if (gameState == 3 && !reviewed) {
						if (dialogHost.isOnline()) {
							config.review.open();
						} else {
							dialogHost.showOfflineNotice();
						}
					} else {
						resetGame();
					}
					tapAvailable = false;
					sound.play(1100);
				} else if (x >= characterX - 25.0F && x <= characterX + 25.0F && y >= characterY - 50.0F && y <= characterY + 10.0F) {
					if (gaugeFrame == BoardState.floatCount(gaugeHeights) - 1) {
						blinkFrame = 4;
					}
					blinkWait = (dialogHost.randomInt(4) + 1) * 15;
				}
			}
			// The icon row reacts on release, not press, and only once the pages have stopped
			// scrolling and the icons have slid fully into place.
			if (released && modeScrollSpeed == 0.0F && iconSlide == 0.0F && shopState < 2) {
				int iconY;
				if (config.classicLayout) {
					iconY = 180;
				} else {
					iconY = 313;
				}
				// After a play without a new record (or with a score of 0), the row is moved to
				// -screenHeight. No touch can then match it, just as it is not drawn on screen.
				if (gameState == 3 && (score == 0 || !newRecord)) {
					iconY = -GameConfig.screenHeight;
				}
				// Icon 0 opens the ranking, 1 and 2 share, and 3 is shown only when
				// helpers.lineAvailable is true. Columns step 53 pixels left from viewRight - 29; the
				// classic layout uses the button index as the column, others use index - 1, so
				// button 2 falls in column 1.
				for (int button = 0; button < 4; button++) {
					if (config.wideLayout && button == 0) {
						if (x >= GameConfig.viewRight - 50.0F && y <= GameConfig.viewTop + 50.0F && gameState == 0) {
							showLeaderboard();
							break;
						}
					} else {
						int column;
						if (config.classicLayout) {
							column = button;
						} else {
							column = button - 1;
						}
						if (x >= GameConfig.viewRight - 29.0F - column * 53 - 10.0F
								&& x <= GameConfig.viewRight - 29.0F - column * 53 + spriteRects[0][27][2] / 2 + 10.0F && y >= iconY - 10 - 10 + GameConfig.marginY
								&& y <= spriteRects[0][button + 27][3] / 2 + iconY + 10 + GameConfig.marginY) {
							if (dialogHost.isOnline()) {
								swipeAllowed = false;
								// Share icons stay inert until a normal best exists; continue
								// skips them without clearing tapAvailable.
								if (button >= 1 && this.normalBest == 0) {
									continue;
								}
								if (button == 0) {
									showLeaderboard();
									break;
								}
								if (button == 1) {
									this.helpers.setShareMode(currentStage);
									this.helpers.shareTwitter();
									sound.play(1100);
									break;
								}
								if (button == 2) {
									this.helpers.setShareMode(currentStage);
									this.helpers.shareFacebook();
									sound.play(1100);
									break;
								}
								if (button == 3 && this.helpers.lineAvailable) {
									this.helpers.openLine(BoardState.concat(new Object[]{""}));
									this.helpers.soundPlayer.play(1100);
									DebugLog.log("line");
								}
							} else {
								dialogHost.showOfflineNotice();
							}
							tapAvailable = false;
						}
					}
				}
				// The per-mode ranking icon (sprite 25) sits 53 pixels above the row and another
				// 75 pixels higher in the classic layout. Its box only opens to the left, so the y
				// test uses the raised iconY.
				float layoutShift = 0.0F;
				if (config.classicLayout) {
					layoutShift = -75.0F;
				}
				if (x >= GameConfig.viewRight - 67.0F - 10.0F && x <= GameConfig.viewRight - 67.0F + spriteRects[0][25][2] / 2 + 10.0F
						&& y >= iconY - 53 - 10 + GameConfig.marginY + layoutShift) {
					iconY -= 53;
					if (y <= iconY + spriteRects[0][25][3] / 2 + 10 + GameConfig.marginY + layoutShift) {
						int canShow = 1;
						// The ranking stays closed for a mode with no best yet, or for an event
						// stage with no best or outside both the event and chance times.
						if (eventMode && (eventRecord.bestScores[eventStage] == 0 || !eventActive && !chanceActive)) {
							canShow = 0;
						} else if (currentStage == 0 && this.normalBest == 0 || currentStage == 1 && hellBest == 0 || currentStage == 2 && superHellBest == 0) {
							canShow = 0;
						}
						if (canShow != 0) {
							// Opening the ranking clears the highlight for this mode or event.
							// When online it also pushes the banner 150 pixels down, from where it
							// eases back.
							submitScores(currentStage);
							rankingUpdated = false;
							if (eventMode) {
								eventNewRecord = false;
							} else {
								newRecords[currentStage] = false;
							}
							sound.play(1100);
							resetMenu();
							if (dialogHost.isOnline()) {
								bannerDrop = 150.0F;
							}
						}
					}
				}
			}
		}
		this.helpers.update();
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
					resultMessage = dialogHost.randomInt(3);
					resultColor = dialogHost.randomInt(BoardState.count(resultColors));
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
				if (this.helpers.scoreGuard.accept(score, currentStage)) {
					if (currentStage == 0) {
						normalTotal += score;
					}
					if (currentStage == 1) {
						hellTotal += score;
					}
					if (currentStage == 2) {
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
					if (currentStage == 0 && this.normalBest < score) {
						// One event is logged per thousand newly crossed. A best of 1500 and a
						// score of 3200 gives thousand = 1 and 2, logging "2000" and "3000". A
						// best of 0 and a score of 999 logs nothing.
						for (int thousand = this.normalBest / 1000; thousand < score / 1000; thousand++) {
							this.helpers.logEvent(BoardState.concat(new Object[]{"score"}), BoardState.concat(new Object[]{"NORMAL"}),
									BoardState.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						this.normalBest = score;
						// Play seconds are playFrames divided by the configured frame rate,
						// truncated by integer division, so 95 frames at 30 fps record 3.
						normalPlaySeconds = playFrames / config.settings.frameRate;
						newRecord = true;
						this.helpers.saveRecord(BoardState.concat(new Object[]{"score1"}), BoardState.concat(new Object[]{Integer.valueOf(this.normalBest)}),
								BoardState.concat(new Object[]{"pt1"}), BoardState.concat(new Object[]{Integer.valueOf(normalPlaySeconds)}),
								BoardState.concat(new Object[]{"pc1"}), BoardState.concat(new Object[]{Integer.valueOf(normalPlays)}), null);
					}
					if (currentStage == 1 && hellBest < score) {
						for (int thousand = hellBest / 1000; thousand < score / 1000; thousand++) {
							this.helpers.logEvent(BoardState.concat(new Object[]{"score"}), BoardState.concat(new Object[]{"HELL"}),
									BoardState.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						hellBest = score;
						hellPlaySeconds = playFrames / config.settings.frameRate;
						newRecord = true;
						this.helpers.saveRecord(BoardState.concat(new Object[]{"score2"}), BoardState.concat(new Object[]{Integer.valueOf(hellBest)}),
								BoardState.concat(new Object[]{"pt2"}), BoardState.concat(new Object[]{Integer.valueOf(hellPlaySeconds)}),
								BoardState.concat(new Object[]{"pc2"}), BoardState.concat(new Object[]{Integer.valueOf(hellPlays)}), null);
					}
					if (currentStage == 2 && superHellBest < score) {
						for (int thousand = superHellBest / 1000; thousand < score / 1000; thousand++) {
							this.helpers.logEvent(BoardState.concat(new Object[]{"score"}), BoardState.concat(new Object[]{"S.HELL"}),
									BoardState.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						superHellBest = score;
						superHellPlaySeconds = playFrames / config.settings.frameRate;
						newRecord = true;
						this.helpers.saveRecord(BoardState.concat(new Object[]{"score3"}), BoardState.concat(new Object[]{Integer.valueOf(superHellBest)}),
								BoardState.concat(new Object[]{"pt3"}), BoardState.concat(new Object[]{Integer.valueOf(superHellPlaySeconds)}),
								BoardState.concat(new Object[]{"pc3"}), BoardState.concat(new Object[]{Integer.valueOf(superHellPlays)}), null);
					}
					// Event stages keep their own best and time (playFrames / 30 here). The record
					// keys use currentStage + 1, so stage 0 (mode 3) is stored under "score4".
					// Stage totals are longs capped at 2000000000.
					if (eventMode && eventRecord.bestScores[eventStage] < score) {
						for (int thousand = eventRecord.bestScores[eventStage] / 1000; thousand < score / 1000; thousand++) {
							this.helpers.logEvent(BoardState.concat(new Object[]{"score"}), BoardState.concat(new Object[]{"EVENT", Integer.valueOf(eventStage + 1)}),
									BoardState.concat(new Object[]{Integer.valueOf(thousand + 1), "000"}));
						}
						eventRecord.bestScores[eventStage] = score;
						eventRecord.playTimes[eventStage] = playFrames / 30;
						this.helpers.saveRecord(BoardState.concat(new Object[]{"score", Integer.valueOf(currentStage + 1)}),
								BoardState.concat(new Object[]{Integer.valueOf(eventRecord.bestScores[eventStage])}),
								BoardState.concat(new Object[]{"pt", Integer.valueOf(currentStage + 1)}),
								BoardState.concat(new Object[]{Integer.valueOf(eventRecord.playTimes[eventStage])}),
								BoardState.concat(new Object[]{"pc", Integer.valueOf(currentStage + 1)}),
								BoardState.concat(new Object[]{Integer.valueOf(eventRecord.playCounts[eventStage])}), null);
						newRecord = true;
						eventNewRecord = true;
						eventRecord.totalScores[eventStage] += score;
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
					newRecords[currentStage] = newRecord;
				}
				saveData();
				writeModeData();
				// Sets up the impact: every layer starts opaque on the character except layer 2,
				// which starts invisible. Each shard starts and aims at offsets from the
				// character; the first 6 use sprite 39 and the rest sprite 40.
				if (resultType == 1) {
					for (int i = 0; i < BoardState.count(impactLayers); i++) {
						impactLayers[i][0] = 255.0F;
						impactLayers[i][1] = characterX;
						impactLayers[i][2] = characterY;
					}
					impactLayers[2][0] = 0.0F;
					float shardSize = spriteRects[6][39][2] / 2;
					for (int i = 0; i < BoardState.count(shards); i++) {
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
					if (continuesLeft == 0) {
						sound.stop(1102);
						impactSound = false;
					}
				}
			}
		}
		shakeY = 0.0F;
		shakeX = 0.0F;
		canvas.translate(0.0F, 0.0F);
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
			canvas.translate(shakeX, shakeY);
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
				resultMessage = dialogHost.randomInt(3);
				resultColor = dialogHost.randomInt(BoardState.count(resultColors));
				if (newRecord) {
					rankingBadge = true;
				}
				// The ranking is submitted only for a new record, with no continues left and with
				// a positive best for the mode or event, so a player who may still continue is not
				// submitted early.
				if (newRecord && continuesLeft == 0
						&& (currentStage == 0 && this.normalBest > 0 || currentStage == 1 && hellBest > 0 || currentStage == 2 && superHellBest > 0 || eventMode && eventRecord.bestScores[eventStage] > 0)) {
					rankingUpdated = effectPlayer.submit(currentStage, null, true);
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
				} else if (frameCount > 45 && dialogHost.randomInt(200) == 0) {
					if (gaugeFrame == BoardState.floatCount(gaugeHeights) - 1) {
						blinkFrame = 4;
					}
					blinkWait = (dialogHost.randomInt(4) + 1) * 15;
				}
			}
			if (!continuing) {
				// Stars start in turn: star n begins once frameCount - 15 > 5n, so star 0 at frame
				// 16 and star 4 at frame 36. At animation frame 5 each star plays a clear or a
				// miss sound, and each kind cycles through five consecutive sound numbers.
				for (int star = 0; star < 5; star++) {
					if (frameCount - 15 > star * 5 && starStates[star][0] < BoardState.floatCount(starAnimation[0]) - 1) {
						starStates[star][0] += 1.0F;
						if (starStates[star][0] == 5.0F) {
							int threshold = eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentStage][star];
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
			// with the wide layout and ad icons up. Accepting spends a continue, clears the
			// dimming and badge, and hides the ads.
			if (buttonsEnabled && continuesLeft > 0 && !continuing && resultType == 1 && touchActive && tapAvailable) {
				int x = (int) touchX;
				int y = (int) touchY;
				float lift = 0.0F;
				if (config.wideLayout && adIconsShown > 0) {
					lift = 20.0F;
				}
				if (x >= GameConfig.screenWidth / 2 - spriteRects[5][0][2] / 2 / 2 && x <= GameConfig.screenWidth / 2 + spriteRects[5][0][2] / 2 / 2
						&& y >= GameConfig.screenHeight / 2 - spriteRects[5][0][3] / 2 / 2 - 30 - lift
						&& y <= GameConfig.screenHeight / 2 + spriteRects[5][0][3] / 2 / 2 - 30 - lift) {
					continuing = true;
					continuesLeft--;
					continueFrame = 0;
					sound.play(1104);
					dimming = false;
					rankingBadge = false;
					effects.clearIcons();
					adIconsShown = 0;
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
				canvas.translate(shake, 0.0F);
				int margin = GameConfig.marginX;
				if (margin != 0 && margin != 44) {
					margin = 44;
				}
				curtainX = margin * 2 + 480 - spriteRects[7][0][2] / 2 - (continueFrame - 22) * (margin / 4 + 60);
				// Play resumes only on the frame where the curtain's right edge is exactly 0. With
				// margin 0 and a half width of 120, 480 - 120 - 60k + 120 = 0 gives k = 8 frames
				// after frame 22.
				if (curtainX + spriteRects[7][0][2] / 2 == 0) {
					beginPlay();
					gameState = 1;
					newRecord = false;
				}
				// Once the curtain has passed fully off the left, the continue ends and the
				// curtain is parked at margin * 2 + 480, where the curtainX < viewWidth test stops
				// it being drawn (for example a viewWidth of 480 at margin 0).
				if (curtainX < -(spriteRects[7][0][2] / 2 * 2 + (margin * 2 + 480))) {
					continuing = false;
					curtainX = margin * 2 + 480;
					canvas.translate(0.0F, 0.0F);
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
					floaters[i][2] = GameConfig.screenHeight / 2 - 100 + (GameConfig.viewHeight / 2 + 100) / floaters.length * i;
					floaters[i][3] = 300 - 250 / floaters.length * i;
					floaters[i][4] = dialogHost.randomInt(4);
					floaters[i][1] = GameConfig.viewLeft + GameConfig.viewWidth + dialogHost.randomFloat(spriteRects[6][48][2] / 2 * (floaters[i][3] / 100.0F));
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
				setChannelVolume(savedVolumes[i], i + 1000);
			}
		}
		// On frame 1 of a phase, the result screen fires its one-time hook. Any other phase hides
		// ad icons that are still marked shown.
		if (frameCount == 1 && !dialogHost.isDialogShowing()) {
			if (gameState == 3 && buttonsEnabled) {
				layoutAdIcons();
			} else if (adIconsShown != 0) {
				effects.clearIcons();
				adIconsShown = 0;
			}
		}
		effectPlayer.setActive(rankingBadge);
		draw();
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
		if (gameState != 0 && gameState != 3 || continuing || shopState >= 2 || this.helpers.bannerHidden || launchCount < 3) {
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
		GameConfig.gl.glClear(16384);
		GameConfig.gl.glEnable(3553);
		canvas.setTint(127.0F, 127.0F, 127.0F, 255.0F);
		if (!suspended) {
			int eventR = 0;
			int eventG = 0;
			int eventB = 0;
			int eventA = 0;
			// A negative scroll blends in the event tint linearly: at -240 of a 480 width it
			// contributes half, and at -viewWidth it contributes fully.
			if (modeScroll < 0.0F) {
				int shift = (int) -modeScroll;
				eventR = eventBgColors[eventStage][0] * shift / GameConfig.viewWidth;
				eventG = eventBgColors[eventStage][1] * shift / GameConfig.viewWidth;
				eventB = eventBgColors[eventStage][2] * shift / GameConfig.viewWidth;
				eventA = shift * eventBgColors[eventStage][3] / GameConfig.viewWidth;
			}
			// Background colour is a blend of the normal, hell and super hell tints by scroll position.
			int normalWeight = (int) (GameConfig.viewWidth - modeScroll);
			if (modeScroll < 0.0F) {
				normalWeight = (int) (GameConfig.viewWidth + modeScroll);
			}
			if (normalWeight > GameConfig.viewWidth) {
				normalWeight = GameConfig.viewWidth;
			}
			int normalR = bgColors[0][0] * normalWeight / GameConfig.viewWidth;
			if (normalR > 255) {
				normalR = 255;
			}
			if (normalR < 0) {
				normalR = 0;
			}
			int normalG = bgColors[0][1] * normalWeight / GameConfig.viewWidth;
			if (normalG > 255) {
				normalG = 255;
			}
			if (normalG < 0) {
				normalG = 0;
			}
			int normalB = bgColors[0][2] * normalWeight / GameConfig.viewWidth;
			if (normalB > 255) {
				normalB = 255;
			}
			if (normalB < 0) {
				normalB = 0;
			}
			int normalA = normalWeight * bgColors[0][3] / GameConfig.viewWidth;
			if (normalA > 255) {
				normalA = 255;
			}
			if (normalA < 0) {
				normalA = 0;
			}
			// Hell's weight is a triangle peaking at scroll = viewWidth. At 240 it is 720 - 480 =
			// 240 (half) and at 720 it is 960 - 720 = 240 (half); negative scrolls clamp to 0.
			int hellWeight = (int) (GameConfig.viewWidth * 2 - modeScroll);
			if (hellWeight > GameConfig.viewWidth) {
				hellWeight = (int) (hellWeight - (GameConfig.viewWidth * 2 - modeScroll * 2.0F));
			}
			int hellR = bgColors[1][0] * hellWeight / GameConfig.viewWidth;
			if (hellR > 255) {
				hellR = 255;
			}
			if (hellR < 0) {
				hellR = 0;
			}
			int hellG = bgColors[1][1] * hellWeight / GameConfig.viewWidth;
			if (hellG > 255) {
				hellG = 255;
			}
			if (hellG < 0) {
				hellG = 0;
			}
			int hellB = bgColors[1][2] * hellWeight / GameConfig.viewWidth;
			if (hellB > 255) {
				hellB = 255;
			}
			if (hellB < 0) {
				hellB = 0;
			}
			int hellA = hellWeight * bgColors[1][3] / GameConfig.viewWidth;
			if (hellA > 255) {
				hellA = 255;
			}
			if (hellA < 0) {
				hellA = 0;
			}
			// Super hell only starts weighing in past one page: at scroll 720 it is 240 / 480,
			// half, which together with hell's half gives a full blend.
			int superWeight = (int) (modeScroll - GameConfig.viewWidth);
			if (superWeight < 0) {
				superWeight = 0;
			}
			int superR = bgColors[2][0] * superWeight / GameConfig.viewWidth;
			if (superR > 255) {
				superR = 255;
			}
			if (superR < 0) {
				superR = 0;
			}
			int superG = bgColors[2][1] * superWeight / GameConfig.viewWidth;
			if (superG > 255) {
				superG = 255;
			}
			if (superG < 0) {
				superG = 0;
			}
			int superB = bgColors[2][2] * superWeight / GameConfig.viewWidth;
			if (superB > 255) {
				superB = 255;
			}
			if (superB < 0) {
				superB = 0;
			}
			int superA = superWeight * bgColors[2][3] / GameConfig.viewWidth;
			if (superA > 255) {
				superA = 255;
			}
			int superAClamped = superA < 0 ? 0 : superA;
			canvas.setColorInt(eventR + normalR + hellR + superR, eventG + normalG + hellG + superG, eventB + normalB + hellB + superB, eventA + normalA + hellA + superAClamped);
			canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
			// Steps the animated background through 15 frames, one per drawn frame.
			backgroundFrame++;
			if (backgroundFrame >= 15) {
				backgroundFrame = 0;
			}
			if (layerColors[2][0] == 255) {
				canvas.setBlend(5);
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
					layerEventR = eventLayerColors[eventStage][0] * shift / GameConfig.viewWidth;
					if (lastR > 255) {
						lastR = 255;
					}
					layerEventG = eventLayerColors[eventStage][1] * shift / GameConfig.viewWidth;
					if (lastG > 255) {
						lastG = 255;
					}
					layerEventB = eventLayerColors[eventStage][2] * shift / GameConfig.viewWidth;
					if (lastB > 255) {
						lastB = 255;
					}
					layerEventA = eventLayerColors[eventStage][3] * shift / GameConfig.viewWidth;
					if (lastA > 255) {
						lastA = 255;
					}
				} else {
					layerEventA = carriedA;
					layerEventB = carriedB;
					layerEventG = carriedG;
					layerEventR = carriedR;
				}
				int layerNormalWeight = (int) (GameConfig.viewWidth - modeScroll);
				if (modeScroll < 0.0F) {
					layerNormalWeight = (int) (GameConfig.viewWidth + modeScroll);
				}
				if (layerNormalWeight > GameConfig.viewWidth) {
					layerNormalWeight = GameConfig.viewWidth;
				}
				int layerNormalR = layerColors[0][0] * layerNormalWeight / GameConfig.viewWidth;
				if (layerNormalR > 255) {
					layerNormalR = 255;
				}
				if (layerNormalR < 0) {
					layerNormalR = 0;
				}
				int layerNormalG = layerColors[0][1] * layerNormalWeight / GameConfig.viewWidth;
				if (layerNormalG > 255) {
					layerNormalG = 255;
				}
				if (layerNormalG < 0) {
					layerNormalG = 0;
				}
				int layerNormalB = layerColors[0][2] * layerNormalWeight / GameConfig.viewWidth;
				if (layerNormalB > 255) {
					layerNormalB = 255;
				}
				if (layerNormalB < 0) {
					layerNormalB = 0;
				}
				int layerNormalA = layerNormalWeight * layerColors[0][3] / GameConfig.viewWidth;
				if (layerNormalA > 255) {
					layerNormalA = 255;
				}
				if (layerNormalA < 0) {
					layerNormalA = 0;
				}
				int layerHellWeight = (int) (GameConfig.viewWidth * 2 - modeScroll);
				if (layerHellWeight > GameConfig.viewWidth) {
					layerHellWeight = (int) (layerHellWeight - (GameConfig.viewWidth * 2 - modeScroll * 2.0F));
				}
				int layerHellR = layerColors[1][0] * layerHellWeight / GameConfig.viewWidth;
				if (layerHellR > 255) {
					layerHellR = 255;
				}
				if (layerHellR < 0) {
					layerHellR = 0;
				}
				int layerHellG = layerColors[1][1] * layerHellWeight / GameConfig.viewWidth;
				if (layerHellG > 255) {
					layerHellG = 255;
				}
				if (layerHellG < 0) {
					layerHellG = 0;
				}
				int layerHellB = layerColors[1][2] * layerHellWeight / GameConfig.viewWidth;
				if (layerHellB > 255) {
					layerHellB = 255;
				}
				if (layerHellB < 0) {
					layerHellB = 0;
				}
				int layerHellA = layerHellWeight * layerColors[1][3] / GameConfig.viewWidth;
				if (layerHellA > 255) {
					layerHellA = 255;
				}
				if (layerHellA < 0) {
					layerHellA = 0;
				}
				int layerSuperWeight = (int) (modeScroll - GameConfig.viewWidth);
				if (layerSuperWeight < 0) {
					layerSuperWeight = 0;
				}
				int layerSuperR = layerColors[2][0] * layerSuperWeight / GameConfig.viewWidth;
				if (layerSuperR > 255) {
					layerSuperR = 255;
				}
				if (layerSuperR < 0) {
					layerSuperR = 0;
				}
				int layerSuperG = layerColors[2][1] * layerSuperWeight / GameConfig.viewWidth;
				if (layerSuperG > 255) {
					layerSuperG = 255;
				}
				if (layerSuperG < 0) {
					layerSuperG = 0;
				}
				int layerSuperB = layerColors[2][2] * layerSuperWeight / GameConfig.viewWidth;
				if (layerSuperB > 255) {
					layerSuperB = 255;
				}
				if (layerSuperB < 0) {
					layerSuperB = 0;
				}
				int layerSuperA = layerSuperWeight * layerColors[2][3] / GameConfig.viewWidth;
				if (layerSuperA > 255) {
					layerSuperA = 255;
				}
				if (layerSuperA < 0) {
					layerSuperA = 0;
				}
				canvas.setColorInt(layerHellR + (layerEventR + layerNormalR) + layerSuperR, layerHellG + (layerEventG + layerNormalG) + layerSuperG, layerHellB + (layerEventB + layerNormalB) + layerSuperB, layerHellA + (layerEventA + layerNormalA) + layerSuperA);
				drawFrameSized(0, 1, backgroundFrame, GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth / 2, GameConfig.viewHeight / 2);
				canvas.setFlip(1);
				drawFrameSized(0, 1, backgroundFrame, GameConfig.viewLeft, GameConfig.screenHeight / 2, GameConfig.viewWidth / 2, GameConfig.viewHeight / 2);
				canvas.setFlip(5);
				drawFrameSized(0, 1, backgroundFrame, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, GameConfig.viewWidth / 2, GameConfig.viewHeight / 2);
				canvas.setFlip(2);
				drawFrameSized(0, 1, backgroundFrame, GameConfig.screenWidth / 2, GameConfig.viewTop, GameConfig.viewWidth / 2, GameConfig.viewHeight / 2);
				canvas.setFlip(0);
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
			canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			canvas.setBlend(0);
			// Floaters are drawn only away from the idle screen, with alpha floaterAlpha × alpha
			// percent / 100. Variant 3 sets two flip values in a row.
			if (gameState != 0 && floaterAlpha > 0) {
				for (int i = 0; i < floaters.length; i++) {
					canvas.setColor(255.0F, 255.0F, 255.0F, (int) (floaterAlpha * floaters[i][0] / 100.0F));
					if (floaters[i][4] == 0.0F) {
						canvas.setFlip(0);
					}
					if (floaters[i][4] == 1.0F) {
						canvas.setFlip(1);
					}
					if (floaters[i][4] == 2.0F) {
						canvas.setFlip(2);
					}
					if (floaters[i][4] == 3.0F) {
						canvas.setFlip(1);
						canvas.setFlip(2);
					}
					float x = floaters[i][1];
					float y = floaters[i][2];
					float baseWidth = spriteRects[6][48][2] / 2;
					float width = floaters[i][3] / 100.0F * baseWidth;
					float baseHeight = spriteRects[6][48][3] / 2;
					drawFrameSized(0, 6, 48, x, y, width, floaters[i][3] / 100.0F * baseHeight);
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				canvas.setFlip(0);
			}
			canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			this.helpers.drawBackground();
			canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			canvas.setColor(0.0F, 0.0F, 0.0F, 255.0F);
			// A black strip behind the bottom bar on the idle screen and on a result screen that
			// is not continuing.
			if (gameState == 0 || gameState == 3 && !continuing) {
				canvas.fillRect(GameConfig.viewLeft - 100.0F, GameConfig.viewBottom - 60.0F, GameConfig.viewWidth + 200, 200.0F);
			}
			canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			if (gameState == 0) {
				// A locked next mode darkens as it scrolls into view. With unlockedLevel 0 and
				// scroll 240 of 480, the alpha is 0.5 × 178.5 = 89.25; the darkening is skipped
				// while that mode's lock timer runs.
				if (unlockedLevel == 0 && modeScroll > 0.0F && hellLockTime <= 0 || unlockedLevel == 1 && modeScroll > GameConfig.viewWidth && superHellLockTime <= 0) {
					float dim = unlockedLevel == 0 && modeScroll > 0.0F ? modeScroll / GameConfig.viewWidth : (modeScroll - GameConfig.viewWidth) / GameConfig.viewWidth;
					canvas.setColor(0.0F, 0.0F, 0.0F, dim * 178.5F);
					canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
					canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				}
				float rowShift;
				if (config.classicLayout) {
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
							&& (!(iconSlide > 0.0F) || currentStage == mode) && (slideFrames != 0 || mode == currentStage)) {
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
						if (config.classicLayout) {
							drawNumberShadow(best, GameConfig.viewRight - 1.0F - modeScroll + scrollBounce + GameConfig.viewWidth * mode, 144.0F + rowShift, "1", 255, 0, 0, 255);
						}
						if (config.wideLayout) {
							drawNumber(0, 0, 13, best, GameConfig.viewRight - 2.0F - modeScroll + scrollBounce + GameConfig.viewWidth * mode, GameConfig.marginY + 144 + rowShift, "1");
						}
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						int digits = BoardState.digitCount(best);
						if (config.classicLayout) {
							float labelX = GameConfig.viewRight - (digits + 1) * spriteRects[6][0][2] / 2 + 1.0F - modeScroll + scrollBounce;
							drawFrame(0, 0, 12, GameConfig.viewWidth * mode + labelX, GameConfig.marginY + 147 + rowShift);
						}
						if (config.wideLayout) {
							float labelX = GameConfig.viewRight - (digits + 1) * spriteRects[0][13][2] / 2 - 5.0F - modeScroll + scrollBounce;
							drawFrame(0, 0, 12, GameConfig.viewWidth * mode + labelX, GameConfig.marginY + 144 + rowShift);
						}
						float starLift;
						if (config.classicLayout) {
							starLift = 1.0F;
						} else {
							starLift = 0.0F;
						}
						for (int star = 0; star < 5; star++) {
							canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
							float starX = GameConfig.viewRight - (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * 5.0F
									+ (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * star - modeScroll + scrollBounce;
							drawFrameSized(0, 5, 14, GameConfig.viewWidth * mode + starX, GameConfig.marginY + (161.0F + rowShift + starLift), spriteRects[5][14][2] / 2 * 0.5F,
									spriteRects[5][14][3] / 2 * 0.5F);
							// Filled stars are drawn over the empty outlines when the best is
							// strictly greater than the threshold of the current mode or event
							// stage.
							if (best > (eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentStage][star])) {
								float filledX = GameConfig.viewRight - (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * 5.0F
										+ (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * star - modeScroll + scrollBounce;
								drawFrameSized(0, 5, 13, GameConfig.viewWidth * mode + filledX, GameConfig.marginY + (161.0F + rowShift + starLift), spriteRects[5][13][2] / 2 * 0.5F,
										spriteRects[5][13][3] / 2 * 0.5F);
							}
						}
						previousBest = best;
					}
				}
				// The event best row sits one page left of mode 0, matching the event page at
				// modeScroll -viewWidth.
				if ((eventActive || chanceActive) && eventRecord.bestScores[eventStage] > 0 && (slideFrames != 0 || currentStage >= 3)) {
					int eventBest = eventRecord.bestScores[eventStage];
					if (config.classicLayout) {
						drawNumberShadow(eventBest, GameConfig.viewRight - 1.0F - modeScroll + scrollBounce - GameConfig.viewWidth, 144.0F + rowShift, "1", 255, 0, 0, 255);
					}
					if (config.wideLayout) {
						drawNumber(0, 0, 13, eventBest, GameConfig.viewRight - 2.0F - modeScroll + scrollBounce - GameConfig.viewWidth, GameConfig.marginY + 144 + rowShift, "1");
					}
					canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					int eventDigits = BoardState.digitCount(eventBest);
					if (config.classicLayout) {
						drawFrame(0, 0, 12, GameConfig.viewRight - (eventDigits + 1) * spriteRects[6][0][2] / 2 + 1.0F - modeScroll + scrollBounce - GameConfig.viewWidth, GameConfig.marginY + 147 + rowShift);
					}
					if (config.wideLayout) {
						eventDigits++;
						drawFrame(0, 0, 12, GameConfig.viewRight - eventDigits * spriteRects[0][13][2] / 2 - 5.0F - modeScroll + scrollBounce - GameConfig.viewWidth, GameConfig.marginY + 144 + rowShift);
					}
					float eventStarLift = 0.0F;
					if (config.classicLayout) {
						eventStarLift = 1.0F;
					}
					for (int star = 0; star < 5; star++) {
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						drawFrameSized(0, 5, 14,
								GameConfig.viewRight - (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * 5.0F + (spriteRects[5][14][2] / 2 * 0.5F + 4.0F) * star
								- modeScroll + scrollBounce - GameConfig.viewWidth, GameConfig.marginY + (161.0F + rowShift + eventStarLift), spriteRects[5][14][2] / 2 * 0.5F,
								spriteRects[5][14][3] / 2 * 0.5F);
						if (eventBest > (eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentStage][star])) {
							drawFrameSized(0, 5, 13,
									GameConfig.viewRight - (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * 5.0F
									+ (spriteRects[5][13][2] / 2 * 0.5F + 4.0F) * star - modeScroll + scrollBounce - GameConfig.viewWidth, GameConfig.marginY + (161.0F + rowShift + eventStarLift),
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
					canvas.setColor(0.0F, 0.0F, 0.0F, 255.0F);
					canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, (int) impactLayers[0][0]);
				int frame = 0;
				int offsetX = 0;
				int offsetY = 0;
				canvas.setBlend(1);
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
					drawFrameSized(0, 3, frame, impactLayers[0][1] - shadowX, impactLayers[0][2] - shadowY, spriteRects[3][frame][2] * 2, spriteRects[3][frame][3] * 2);
				}
				canvas.setBlend(0);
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
					drawFrameSized(0, 4, frame, impactLayers[0][1] - shadowX, impactLayers[0][2] - shadowY, spriteRects[4][frame][2], spriteRects[4][frame][3]);
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			if (gameState == 2 && frameCount >= impactFrame) {
				// Each shard is drawn as a square of its size from its corner, rotated about its
				// centre by minus its launch angle converted to radians, using sprite 39 plus its
				// variant.
				for (int i = 0; i < shards.length; i++) {
					canvas.setColor(255.0F, 255.0F, 255.0F, (int) shards[i][0]);
					int spriteIndex = (int) (39.0F + shards[i][6]);
					float[] corners = {shards[i][1], shards[i][2], shards[i][1], shards[i][2] + shards[i][5], shards[i][1] + shards[i][5],
							shards[i][2] + shards[i][5], shards[i][1] + shards[i][5], shards[i][2]};
					rotatePoints(corners, shards[i][1] + shards[i][5] / 2.0F, shards[i][2] + shards[i][5] / 2.0F,
							-shardParams[i][0] * 3.1415927F / 180.0F);
					canvas.drawQuad(sprites[6], corners, spriteRects[6][spriteIndex][0], spriteRects[6][spriteIndex][1], spriteRects[6][spriteIndex][2], spriteRects[6][spriteIndex][3]);
				}
				// Both rings are drawn black in modes 0 and 1 and white from mode 2 up. Ring 2 is
				// flipped, and both are centred on their point 3 pixels higher.
				for (int ring = 1; ring <= 2; ring++) {
					if (currentStage < 2) {
						canvas.setColor(0.0F, 0.0F, 0.0F, (int) impactLayers[ring][0]);
					} else {
						canvas.setColor(255.0F, 255.0F, 255.0F, (int) impactLayers[ring][0]);
					}
					if (ring == 2) {
						canvas.setFlip(5);
					}
					canvas.drawImage(sprites[2], impactLayers[ring][1] - impactLayers[ring][3] / 2.0F, impactLayers[ring][2] - impactLayers[ring][3] / 2.0F - 3.0F, impactLayers[ring][3],
							impactLayers[ring][3], spriteRects[2][0][0], spriteRects[2][0][1], spriteRects[2][0][2], spriteRects[2][0][3]);
				}
				canvas.setBlend(0);
				canvas.setFlip(0);
			}
			if (gameState == 3) {
				if (!continuing) {
					canvas.translate(0.0F, 0.0F);
				}
				// A new record blinks in red, visible 6 of every 8 frames; otherwise the score is
				// drawn in black.
				if (newRecord) {
					if (frameCount % 8 <= 5) {
						drawNumberShadow(score, GameConfig.viewRight - 1.0F, 1.0F + GameConfig.viewTop, "1", 255, 0, 0, 255);
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						drawFrame(0, 0, 12, 1.0F + (GameConfig.viewRight - (BoardState.digitCount(score) + 1) * spriteRects[6][0][2] / 2), 3.0F + (GameConfig.viewTop + 1.0F));
					}
				} else {
					drawNumberShadow(score, GameConfig.viewRight - 1.0F, 1.0F + GameConfig.viewTop, "1", 0, 0, 0, 255);
				}
				if (resultType == 1 && !continuing) {
					float bob;
					if (characterBobbing) {
						bob = sineWave(90.0F, frameCount) * 4.0F;
					} else {
						bob = 0.0F;
					}
					if (blinkFrame >= 4 && blinkFrame <= 12) {
						if (frameCount % 2 == 0) {
							canvas.setColor(255.0F, 255.0F, 255.0F, 191.25F);
						} else {
							canvas.setColor(255.0F, 255.0F, 255.0F, 25.5F);
						}
						drawFrame(0, 5, blinkFrame, characterX - spriteRects[5][2][2] / 2 / 2 - 7.0F, characterY - spriteRects[5][2][3] / 2 / 2 - 12.0F + bob);
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					}
					canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					float gaugeX = 8.0F + (characterX - spriteRects[5][2][2] / 2 / 2);
					// The gauge grows upward from a fixed bottom at characterY + 30 (plus bob):
					// its top moves up by the same fraction its height grows, so frac 0.5 shows
					// the lower half.
					float gaugeY = characterY + 30.0F - spriteRects[5][2][3] / 2 * gaugeHeights[gaugeFrame] + bob;
					float gaugeWidth = spriteRects[5][2][2] / 2;
					float gaugeHeight = spriteRects[5][2][3] / 2;
					drawFrameSized(0, 5, 2, gaugeX, gaugeY, gaugeWidth, gaugeHeights[gaugeFrame] * gaugeHeight);
					canvas.setColor(0.0F, 0.0F, 0.0F, 255.0F);
					if (!characterBobbing) {
						canvas.fillRect(characterX - spriteRects[5][2][2] / 2 / 2 + 8.0F + 13.0F, characterY + 13.0F, 10.0F, 300.0F);
					}
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				this.helpers.drawResultLayer();
				if (continuesLeft > 0 && resultType == 1 && buttonsEnabled || continuing) {
					if (!continuing) {
						// An 80-frame sine squashes the button's width against its height by ±4
						// pixels. A second sine 20 frames behind bobs it up and down by 5 pixels.
						float pulse = FloatMath.sin(6.2831855F * (frameCount % 80) / 80 - 3.1415927F);
						float lagPulse = FloatMath.sin(6.2831855F * ((frameCount - 20) % 80) / 80 - 3.1415927F);
						canvas.drawImage(sprites[5], GameConfig.screenWidth / 2 - spriteRects[5][0][2] / 2 / 2 + pulse / 2.0F * 4,
								GameConfig.screenHeight / 2 - spriteRects[5][0][3] / 2 / 2 - 30 - 0.0F - 5 * lagPulse, spriteRects[5][0][2] / 2 - 4 * pulse,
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
							scaleY = continueScales[continueFrame - 1][1];
							step = 1;
							steps = 1;
							scaleX = continueScales[continueFrame - 1][0];
						} else {
							scaleY = 1.0F;
							steps = 15;
							step = (continueFrame - 12) * 6;
							scaleX = 1.0F;
						}
						drawFrameSized(0, 5, 0, GameConfig.screenWidth / 2 - spriteRects[5][0][2] / 2 * scaleX / steps * step / 2.0F,
								GameConfig.screenHeight / 2 - spriteRects[5][0][3] / 2 * scaleY / steps * step / 2.0F - 30.0F - 0.0F,
								step * (scaleX * (spriteRects[5][0][2] / 2) / steps), scaleY * (spriteRects[5][0][3] / 2) / steps * step);
					}
				} else if (resultType == 1 && buttonsEnabled) {
					drawFrame(0, 5, 15, GameConfig.screenWidth / 2 - spriteRects[5][15][2] / 2 / 2, GameConfig.screenHeight / 2 - 30 - 0.0F);
				}
				if (hearts > 0) {
					// Outlines are drawn for all heart slots and filled hearts for the continues
					// left. While continuing, the spent heart grows 1.6 pixels per frame and fades
					// 13 alpha per frame, reaching 0 at frame 20 (255 - 260 clamps).
					for (int heart = 0; heart < hearts; heart++) {
						drawFrame(0, 6, 40, heart * 18 + (GameConfig.viewLeft + 6.0F), 3.0F + GameConfig.viewTop);
					}
					for (int heart = 0; heart < continuesLeft; heart++) {
						drawFrame(0, 6, 39, heart * 18 + (GameConfig.viewLeft + 6.0F), 3.0F + GameConfig.viewTop);
					}
					if (continuing) {
						int fadeValue = 255 - continueFrame * 13;
						int alpha = fadeValue < 0 ? 0 : fadeValue;
						float growth = continueFrame * 160 / 100;
						canvas.setColor(255.0F, 255.0F, 255.0F, alpha);
						drawFrameSized(0, 6, 39, GameConfig.viewLeft + 6.0F + continuesLeft * 18 - growth / 2.0F, GameConfig.viewTop + 3.0F - growth / 2.0F, spriteRects[6][39][2] / 2 + growth,
								growth + spriteRects[6][39][3] / 2);
					}
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				if (!continuing) {
					// Result stars are spaced 45 pixels apart around the centre (40 + 10 × marginX
					// / 44 in the classic layout). The row sits at 125 with a new record and 115
					// otherwise, and alpha and scale come from the star's animation frame.
					for (int star = 0; star < 5; star++) {
						if (starStates[star][0] > 0.0F) {
							int animFrame = (int) starStates[star][0];
							float alpha = starAnimation[0][animFrame];
							float scale = starAnimation[1][animFrame];
							canvas.setColor(255.0F, 255.0F, 255.0F, alpha * 255.0F);
							int rowY;
							int spacing;
							if (config.classicLayout) {
								rowY = 50;
								spacing = (int) (40.0F + 10.0F * GameConfig.marginX / 44.0F);
							} else if (newRecord) {
								rowY = 125;
								spacing = 45;
							} else {
								rowY = 115;
								spacing = 45;
							}
							canvas.drawImage(sprites[5], GameConfig.screenWidth / 2 - spacing * 2 + spacing * star - spriteRects[5][14][2] / 2 / 2 * scale,
									GameConfig.viewTop + rowY - spriteRects[5][14][3] / 2 / 2 * scale, spriteRects[5][14][2] / 2 * scale, spriteRects[5][14][3] / 2 * scale,
									spriteRects[5][14][0], spriteRects[5][14][1], spriteRects[5][14][2], spriteRects[5][14][3]);
							int threshold = eventMode ? eventStarThresholds[eventStage][star] : starThresholds[currentStage][star];
							if (score >= threshold) {
								canvas.drawImage(sprites[5], GameConfig.screenWidth / 2 - spacing * 2 + spacing * star - spriteRects[5][13][2] / 2 / 2 * scale,
										GameConfig.viewTop + rowY - spriteRects[5][13][3] / 2 / 2 * scale, spriteRects[5][13][2] / 2 * scale,
										spriteRects[5][13][3] / 2 * scale, spriteRects[5][13][0], spriteRects[5][13][1], spriteRects[5][13][2], spriteRects[5][13][3]);
							}
						}
					}
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			if ((gameState == 0 || gameState == 3 && buttonsEnabled) && !continuing) {
				if (gameState == 0) {
					float dim = !eventActive && !chanceActive && modeScroll < 0.0F ? -modeScroll / GameConfig.viewWidth : 0.0F;
					canvas.setColor(0.0F, 0.0F, 0.0F, dim * 178.5F);
					canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
					canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				}
				drawFrameSized(0, 0, 35, GameConfig.viewLeft, GameConfig.viewBottom - 50.0F - spriteRects[0][35][3] / 2, GameConfig.viewWidth, spriteRects[0][35][3] / 2);
				float barShift = -modeScroll + scrollBounce;
				// The bar is drawn once for each of the three mode pages, viewWidth apart and
				// shifted by -modeScroll + scrollBounce, so it slides with the pages.
				for (int page = 0; page < 3; page++) {
					float pageX = GameConfig.viewLeft + barShift;
					drawFrame(0, 0, 32, GameConfig.viewWidth * page + pageX, GameConfig.viewBottom - 50.0F - spriteRects[0][32][3] / 2);
					if (shopState != 0 || gameState == 3) {
						float centerX = GameConfig.screenWidth / 2 - spriteRects[0][33][2] / 2 / 2 + barShift;
						drawFrame(0, 0, 33, GameConfig.viewWidth * page + centerX, GameConfig.viewBottom - 50.0F - spriteRects[0][33][3] / 2);
					}
					float rightX = GameConfig.viewRight - spriteRects[0][34][2] / 2 + barShift;
					drawFrame(0, 0, 34, GameConfig.viewWidth * page + rightX, GameConfig.viewBottom - 50.0F - spriteRects[0][34][3] / 2);
					if (shopState == 0 && gameState == 0) {
						int titleSprite = 9;
						if (gameState == 3) {
							titleSprite = 5;
						}
						float iconX = GameConfig.screenWidth / 2 - spriteRects[0][titleSprite][2] / 2 / 2 + barShift;
						drawFrame(0, 0, titleSprite, GameConfig.viewWidth * page + iconX, GameConfig.viewBottom - 87.0F);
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
								float iconX = GameConfig.screenWidth * 0.25F - GameConfig.marginX / 2 - spriteRects[0][leftSprite][2] / 2 / 2 + barShift;
								drawFrame(0, 0, leftSprite, GameConfig.viewWidth * page + iconX, GameConfig.viewBottom - 87.0F);
							}
						} else {
							if (currentStage == 1 && unlockedLevel < 1 || currentStage == 2 && unlockedLevel < 2) {
								// A mode that has not been unlocked yet pulses in brightness
								// between 0.2 and 1.0 with a period of 120 ticks.
								float glow = 0.6F + 0.4F * FloatMath.sin(ticks % 360 * 3 * 3.1415927F / 180.0F);
								canvas.setColor(255.0F * glow, 255.0F * glow, glow * 255.0F, 255.0F);
							}
							float iconX = GameConfig.screenWidth * 0.25F - GameConfig.marginX / 2 - spriteRects[0][leftSprite][2] / 2 / 2 + barShift;
							drawFrame(0, 0, leftSprite, GameConfig.viewWidth * page + iconX, GameConfig.viewBottom - 87.0F);
							canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						}
						int rightSprite = 10;
						if (gameState == 3 && !reviewed) {
							rightSprite = 44;
						}
						// The right-hand icon (sprite 44 on an unreviewed result screen, otherwise
						// 10) blinks while shopBlink is set.
						if (!shopBlink || frameCount % 8 <= 5) {
							float iconX = GameConfig.screenWidth * 0.75F + GameConfig.marginX / 2 - spriteRects[0][rightSprite][2] / 2 / 2 + barShift;
							drawFrame(0, 0, rightSprite, GameConfig.viewWidth * page + iconX, GameConfig.viewBottom - 87.0F);
						}
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						canvas.translate(0.0F, 0.0F);
					}
				}
				if (shopState == 0 && gameState == 0) {
					int titleSprite = 2;
					if (gameState == 3) {
						titleSprite = 5;
					}
					if (!eventBlink || frameCount % 8 <= 5) {
						drawFrame(0, 0, titleSprite, GameConfig.screenWidth / 2 - spriteRects[0][titleSprite][2] / 2 / 2 + barShift - GameConfig.viewWidth, GameConfig.viewBottom - 87.0F);
					}
					if (eventActive && eventStage != 0) {
						// The stage badge hops during the first 18 ticks of every 90 using
						// jumpOffsets scaled by 1.5, then rests 10 pixels high at the last offset.
						int phase = (ticks + 60 - 45) % 90;
						int jumpIndex = phase >= BoardState.floatCount(jumpOffsets) ? BoardState.floatCount(jumpOffsets) - 1 : phase;
						float jump = jumpOffsets[jumpIndex] * 1.5F - 10.0F;
						this.helpers.drawCenteredScaled(sprites[0], spriteRects[0][eventStage + 44], GameConfig.viewLeft + GameConfig.viewWidth * 1 / 2 + barShift - GameConfig.viewWidth - 6.0F, jump + (GameConfig.viewBottom - 93.0F), 1.0F);
					}
				} else {
					int titleSprite = 2;
					if (gameState == 3) {
						titleSprite = 5;
					}
					if (!eventBlink || frameCount % 8 <= 5) {
						drawFrame(0, 0, titleSprite, GameConfig.screenWidth * 0.25F - GameConfig.marginX / 2 - spriteRects[0][titleSprite][2] / 2 / 2 + barShift - GameConfig.viewWidth, GameConfig.viewBottom - 87.0F);
					}
					int rightSprite = 10;
					if (gameState == 3 && !reviewed) {
						rightSprite = 44;
					}
					if (!shopBlink || frameCount % 8 <= 5) {
						drawFrame(0, 0, rightSprite, GameConfig.screenWidth * 0.75F + GameConfig.marginX / 2 - spriteRects[0][rightSprite][2] / 2 / 2 + barShift - GameConfig.viewWidth, GameConfig.viewBottom - 87.0F);
					}
					drawFrame(0, 0, 32, GameConfig.viewLeft + barShift - GameConfig.viewWidth, GameConfig.viewBottom - 50.0F - spriteRects[0][32][3] / 2);
					if (shopState != 0) {
						drawFrame(0, 0, 33, GameConfig.screenWidth / 2 - spriteRects[0][33][2] / 2 / 2 + barShift - GameConfig.viewWidth, GameConfig.viewBottom - 50.0F - spriteRects[0][33][3] / 2);
					}
					drawFrame(0, 0, 34, GameConfig.viewRight - spriteRects[0][34][2] / 2 + barShift - GameConfig.viewWidth, GameConfig.viewBottom - 50.0F - spriteRects[0][34][3] / 2);
					if (eventActive && eventStage != 0 && gameState == 0) {
						int phase = (ticks + 60 - 45) % 90;
						int jumpIndex = phase >= BoardState.floatCount(jumpOffsets) ? BoardState.floatCount(jumpOffsets) - 1 : phase;
						float jump = jumpOffsets[jumpIndex] * 1.5F - 10.0F;
						this.helpers.drawCenteredScaled(sprites[0], spriteRects[0][eventStage + 44], GameConfig.viewLeft + GameConfig.viewWidth * 1 / 4 + barShift - GameConfig.viewWidth - 6.0F, jump + (GameConfig.viewBottom - 93.0F), 1.0F);
					}
				}
				// The icon row sits at 180 in the classic layout and 313 otherwise. It moves off
				// screen for results without a new record, the same rule the hit test uses.
				int baseY = config.classicLayout ? 180 : 313;
				int iconRowY;
				if (gameState == 3 && (score == 0 || !newRecord)) {
					iconRowY = -GameConfig.screenHeight;
				} else {
					iconRowY = baseY;
				}
				for (int button = 0; button < 4; button++) {
					if (button < 1 || this.normalBest != 0) {
						if (button == 0) {
							// In the wide layout the ranking icon lives in the top-right corner
							// and only on the idle screen. Elsewhere it takes its column like the
							// others, all shifted right by iconSlide.
							if (config.wideLayout && gameState != 0) {
								continue;
							}
							if (config.wideLayout) {
								drawFrame(0, 0, 42, GameConfig.viewRight - 29.0F + iconSlide + 0.0F, 2.0F + GameConfig.viewTop);
							} else {
								drawFrame(0, 0, 42, GameConfig.viewRight - 29.0F - button * 53 + iconSlide + 0.0F, GameConfig.marginY + iconRowY);
							}
						}
						int column;
						if (config.wideLayout) {
							column = button - 1;
						} else {
							column = button;
						}
						if (button == 1) {
							drawFrame(0, 0, 27, GameConfig.viewRight - 29.0F - column * 53 + iconSlide + 0.0F, GameConfig.marginY + iconRowY);
						}
						if (button == 2) {
							drawFrame(0, 0, 28, GameConfig.viewRight - 29.0F - column * 53 + iconSlide + 0.0F, GameConfig.marginY + iconRowY);
						}
						if (button == 3 && this.helpers.lineAvailable) {
							drawFrame(0, 8, 3, GameConfig.viewRight - 29.0F - column * 53 + iconSlide + 0.0F, GameConfig.marginY + iconRowY);
						}
					}
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				float listShift;
				// Ranking icons follow the live scroll on the idle screen and stay fixed on the
				// event page or the current mode's page elsewhere.
				if (gameState == 0) {
					listShift = modeScroll - scrollBounce;
				} else if (eventMode) {
					listShift = GameConfig.viewWidth * -1;
				} else {
					listShift = currentStage * GameConfig.viewWidth;
				}
				for (int mode = 0; mode < 3; mode++) {
					if ((mode != 0 || this.normalBest != 0) && (mode != 1 || hellBest != 0) && (mode != 2 || superHellBest != 0)
							&& (!(iconSlide > 0.0F) || currentStage == mode) && (slideFrames != 0 || currentStage == mode)) {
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
						float lift = config.classicLayout ? -75.0F : 0.0F;
						if (highlight != 0) {
							float glow = 0.70000005F + 0.3F * FloatMath.sin(frameCount % 360 * 8 * 3.1415927F / 180.0F);
							canvas.setColor(255.0F * glow, 255.0F * glow, glow * 255.0F, 255.0F);
						}
						drawFrameSized(0, 0, 25,
								GameConfig.viewRight - 67.0F + iconSlide - listShift + GameConfig.viewWidth * mode + spriteRects[0][25][2] / 2 / 2 - spriteRects[0][25][2] / 2 / 2 * scale,
								lift + (iconRowY - 53 + GameConfig.marginY + spriteRects[0][25][3] / 2 / 2 - spriteRects[0][25][3] / 2 / 2 * scale),
								spriteRects[0][25][2] / 2 * scale, spriteRects[0][25][3] / 2 * scale);
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					}
				}
				if ((eventActive || chanceActive) && eventRecord.bestScores[eventStage] > 0 && (eventMode || gameState == 0) && (slideFrames != 0 || currentStage >= 3)) {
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
					float lift = config.classicLayout ? -75.0F : 0.0F;
					if (highlight != 0) {
						float glow = 0.70000005F + 0.3F * FloatMath.sin(frameCount % 360 * 8 * 3.1415927F / 180.0F);
						canvas.setColor(255.0F * glow, 255.0F * glow, glow * 255.0F, 255.0F);
					}
					drawFrameSized(0, 0, 25, GameConfig.viewRight - 67.0F + iconSlide - listShift - GameConfig.viewWidth + spriteRects[0][25][2] / 2 / 2 - spriteRects[0][25][2] / 2 / 2 * scale,
							lift + (iconRowY - 53 + GameConfig.marginY + spriteRects[0][25][3] / 2 / 2 - spriteRects[0][25][3] / 2 / 2 * scale),
							spriteRects[0][25][2] / 2 * scale, spriteRects[0][25][3] / 2 * scale);
					canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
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
				int showNext = currentStage == 0 && (hellProgress != 0 || unlockedLevel >= 1) || currentStage == 1 && (superHellProgress != 0 || unlockedLevel >= 2) || eventMode ? 1 : 0;
				int showPrevious = currentStage != 1 && currentStage != 2 && (currentStage != 0 || !eventUnlocked) ? 0 : 1;
				canvas.setColor(255.0F, 255.0F, 255.0F, arrowAlpha * 255.0F);
				if (showNext == 1) {
					drawFrameSized(0, 0, 29, GameConfig.viewRight - ticks % 24 - spriteRects[0][29][2] / 2 * 1.0F,
							GameConfig.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F), spriteRects[0][29][2] / 2 * 1.0F,
							spriteRects[0][29][3] / 2 * 1.0F);
				}
				canvas.setFlip(2);
				if (showPrevious == 1) {
					drawFrameSized(0, 0, 29, ticks % 24 + GameConfig.viewLeft, GameConfig.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F),
							spriteRects[0][29][2] / 2 * 1.0F, spriteRects[0][29][3] / 2 * 1.0F);
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				canvas.setFlip(0);
				// Ad markers (sprite 30) appear only while ads are available and a best exists, on
				// the sides and modes listed. The right one also carries the icon from
				// BoardState.iconRects[8].
				if (effects.hasWallAd() && !noRecords && (currentStage == 0 && unlockedLevel == 0 && hellProgress == 0 && !eventUnlocked || eventMode)) {
					canvas.setFlip(2);
					drawFrameSized(0, 0, 30, ticks % 24 + GameConfig.viewLeft, GameConfig.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F),
							spriteRects[0][29][2] / 2 * 1.0F, spriteRects[0][29][3] / 2 * 1.0F);
					canvas.setFlip(0);
				}
				if (effects.hasWallAd() && !noRecords && (currentStage == 0 && unlockedLevel == 0 && hellProgress == 0 || currentStage == 1 && unlockedLevel < 2 && superHellProgress == 0 || currentStage == 2)) {
					drawFrameSized(0, 0, 30, GameConfig.viewRight - ticks % 24 - spriteRects[0][29][2] / 2 * 1.0F,
							GameConfig.screenHeight / 2 - 39 - 17 - spriteRects[0][29][3] / 2 * (1.0F - 1.0F), spriteRects[0][29][2] / 2 * 1.0F,
							spriteRects[0][29][3] / 2 * 1.0F);
					canvas.drawImage(this.helpers.iconTexture, GameConfig.viewRight - ticks % 24 - BoardState.iconRects[8][2] / 2 - spriteRects[0][29][2] / 2 * 1.0F + 2.0F, GameConfig.screenHeight / 2 - 39 + 1,
							BoardState.iconRects[8][2] / 2, BoardState.iconRects[8][3] / 2, BoardState.iconRects[8][0], BoardState.iconRects[8][1], BoardState.iconRects[8][2], BoardState.iconRects[8][3]);
				}
			}
			// The black border is drawn with the current shake applied, so edges of the shaken
			// scene never show outside the view.
			canvas.translate(shakeX, shakeY);
			canvas.setColor(0.0F, 0.0F, 0.0F, 255.0F);
			canvas.fillRect(GameConfig.viewLeft - 50.0F, GameConfig.viewTop - 50.0F, GameConfig.viewWidth + 200, 50.0F);
			canvas.fillRect(GameConfig.viewRight, GameConfig.viewTop - 50.0F, 50.0F, GameConfig.viewHeight + 200);
			canvas.fillRect(GameConfig.viewLeft - 50.0F, GameConfig.viewBottom, GameConfig.viewWidth + 200, 50.0F);
			canvas.fillRect(GameConfig.viewLeft - 50.0F, GameConfig.viewTop - 50.0F, 50.0F, GameConfig.viewHeight + 200);
			canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			canvas.translate(0.0F, 0.0F);
			if (gameState == 0) {
				canvas.setColor(0.0F, 0.0F, 0.0F, (int) (fadeOut / 15.0F * 255.0F));
				canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			// Curtain strips are tiled down the view at 0.7× height, with a mirrored copy 568
			// pixels plus a half width to the right. The black fill between them closes the gap
			// while continuing.
			if (curtainX < GameConfig.viewWidth) {
				for (float stripY = GameConfig.viewTop; stripY < GameConfig.viewHeight; stripY += spriteRects[7][0][3] * 0.7F) {
					drawFrameSized(0, 7, 0, curtainX, stripY, spriteRects[7][0][2] / 2, 0.7F * spriteRects[7][0][3]);
					canvas.setFlip(2);
					drawFrameSized(0, 7, 0, curtainX + 480 + 88 + spriteRects[7][0][2] / 2, stripY, spriteRects[7][0][2] / 2, 0.7F * spriteRects[7][0][3]);
					canvas.setFlip(0);
				}
				canvas.setColor(0.0F, 0.0F, 0.0F, 255.0F);
				canvas.fillRect(curtainX + spriteRects[7][0][2] / 2, GameConfig.viewTop, 568.0F, GameConfig.viewHeight);
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			if (shopState >= 2) {
				// The shop backdrop is 95% opaque black (242.25 = 0.95 × 255) over the game.
				canvas.setColor(0.0F, 0.0F, 0.0F, 242.25F);
				canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				if (shopState == 3 || shopState == 4) {
					// viewWidth / 30 cells of 60 pixels cover twice the view width, enough room
					// for the 120-pixel drift before the wrap.
					int columns = GameConfig.viewWidth / 30;
					int rows = GameConfig.viewHeight / 30;
					for (int col = 0; col < columns; col++) {
						for (int row = 0; row < rows; row++) {
							if (col % 2 == 0 && row % 2 == 1 || col % 2 == 1 && row % 2 == 0) {
								canvas.setColor(86.0F, 27.0F, 23.0F, 255.0F);
							} else {
								canvas.setColor(73.0F, 23.0F, 19.0F, 255.0F);
							}
							canvas.fillRect(checkerX + col * 60, checkerY + row * 60, 60.0F, 60.0F);
						}
					}
					canvas.setColor(85.0F, 85.0F, 85.0F, 209.09999F);
					// Every item is drawn dimmed at its slot shopSpacing × item, plus shopScrollX.
					// Layout 1 draws one sprite; layout 4 draws four sprites at 0.3 scale in a 2×2
					// grid, ±55 pixels across and ±32 pixels down.
					for (int item = 0; item < shopItemCount; item++) {
						if (itemLayouts[activeIndices[item]][0] == 1) {
							int sheet = itemSprites[itemLayouts[activeIndices[item]][1]][0];
							int sprite = itemSprites[itemLayouts[activeIndices[item]][1]][1];
							float itemX = GameConfig.screenWidth / 2 + itemSprites[itemLayouts[activeIndices[item]][1]][3];
							float itemY = itemSprites[itemLayouts[activeIndices[item]][1]][4] + 145 + 10.0F - 10.0F;
							float drawX = itemX + shopScrollX;
							drawFrame(1, sheet, sprite, shopSpacing * item + drawX, itemY + shopOffsetY);
						} else if (itemLayouts[activeIndices[item]][0] == 4) {
							for (int part = 1; part <= 4; part++) {
								int sheet = itemSprites[itemLayouts[activeIndices[item]][part]][0];
								int sprite = itemSprites[itemLayouts[activeIndices[item]][part]][1];
								float itemX = GameConfig.screenWidth / 2 + itemSprites[itemLayouts[activeIndices[item]][part]][3] * 2 * 0.3F;
								float itemY = 139.0F + itemSprites[itemLayouts[activeIndices[item]][part]][4] * 2 * 0.3F + 10.0F - 10.0F;
								if (part == 1) {
									float drawX = itemX - 55.0F + shopScrollX;
									drawFrameSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
								if (part == 2) {
									float drawX = 55.0F + itemX + shopScrollX;
									drawFrameSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
								if (part == 3) {
									float drawX = itemX - 55.0F + shopScrollX;
									drawFrameSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
								if (part == 4) {
									float drawX = 55.0F + itemX + shopScrollX;
									drawFrameSized(1, sheet, sprite, shopSpacing * item + drawX, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
											0.3F * shopSpriteRects[sheet][sprite][3]);
								}
							}
						}
					}
					if (shopSlideDirection == 0 && purchase.checkedFlags[activeIndices[shopItemIndex]]) {
						if (!soldOut) {
							canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
							if (itemLayouts[activeIndices[shopItemIndex]][0] == 1) {
								int sheet = itemSprites[itemLayouts[activeIndices[shopItemIndex]][1]][0];
								int sprite = itemSprites[itemLayouts[activeIndices[shopItemIndex]][1]][1];
								// Two glow waves run 10 frames apart in a 20-frame cycle, scaling
								// between 1.0 and 1.3. At shopPulse 10 the fade is 0.75, and wave
								// 0 is at phase 10 with scale 1.15.
								float fade = 1.0F - shopPulse / 40.0F;
								float fadeClamped = fade < 0.0F ? 0.0F : fade;
								canvas.setBlend(1);
								for (int wave = 0; wave < 2; wave++) {
									float phase = (shopPulse - wave * 20 / 2) % 20;
									float scale = 1.3F - 0.3F * ((20 - phase) / 20);
									canvas.setColor(255.0F, 255.0F, 255.0F, (20 - phase) / 20 * 0.9F * fadeClamped * 255.0F);
									if (phase > 0.0F) {
										this.helpers.drawCenteredScaled(tempSprites[sheet], shopSpriteRects[sheet][sprite], GameConfig.screenWidth / 2, 145.0F + 10.0F - 10.0F + shopOffsetY, scale);
									}
								}
								canvas.setBlend(5);
								canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
								this.helpers.drawCentered(tempSprites[sheet], shopSpriteRects[sheet][sprite], GameConfig.screenWidth / 2, 145.0F + 10.0F - 10.0F + shopOffsetY);
							} else if (itemLayouts[activeIndices[shopItemIndex]][0] == 4) {
								for (int part = 1; part <= 4; part++) {
									int sheet = itemSprites[itemLayouts[activeIndices[shopItemIndex]][part]][0];
									int sprite = itemSprites[itemLayouts[activeIndices[shopItemIndex]][part]][1];
									float itemX = GameConfig.screenWidth / 2 + itemSprites[itemLayouts[activeIndices[shopItemIndex]][part]][3] * 2 * 0.3F;
									float itemY = 139.0F + itemSprites[itemLayouts[activeIndices[shopItemIndex]][part]][4] * 2 * 0.3F + 10.0F - 10.0F;
									if (part == 1) {
										drawFrameSized(1, sheet, sprite, itemX - 55.0F, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
									if (part == 2) {
										drawFrameSized(1, sheet, sprite, itemX + 55.0F, shopOffsetY + (itemY - 32.0F), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
									if (part == 3) {
										drawFrameSized(1, sheet, sprite, itemX - 55.0F, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
									if (part == 4) {
										drawFrameSized(1, sheet, sprite, itemX + 55.0F, shopOffsetY + (32.0F + itemY), 0.3F * shopSpriteRects[sheet][sprite][2],
												0.3F * shopSpriteRects[sheet][sprite][3]);
									}
								}
							}
						}
						canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
					}
					if (shopSlideDirection == 0 && purchase.checkedFlags[activeIndices[shopItemIndex]]) {
						if (!soldOut) {
							// The buy button breathes by ±6 pixels over 24 ticks. Sold-out items
							// get a static grey, mostly transparent button.
							float pulse = 6.0F * FloatMath.sin(6.2831855F * ((ticks + 6) % 24) / 24.0F - 3.1415927F);
							drawFrameSized(1, 0, 8, GameConfig.screenWidth / 2 - shopSpriteRects[0][8][2] / 2 / 2 - pulse / 2.0F, 250.0F - pulse / 2.0F + buyButtonOffset + GameConfig.marginY,
									shopSpriteRects[0][8][2] / 2 + pulse, shopSpriteRects[0][8][3] / 2 + pulse);
						} else {
							canvas.setColor(130.0F, 130.0F, 130.0F, 76.5F);
							drawFrame(1, 0, 8, GameConfig.screenWidth / 2 - shopSpriteRects[0][8][2] / 2 / 2, buyButtonOffset + 250 + GameConfig.marginY);
							canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
						}
					}
					// Language index for store texts: 0 Japanese, 1 Korean, 2 otherwise; Korean
					// wins when both flags are set.
					int defaultLanguage = 2;
					if (GameConfig.isJapanese) {
						defaultLanguage = 0;
					}
					int language;
					if (GameConfig.isKorean) {
						language = 1;
					} else {
						language = defaultLanguage;
					}
					itemTexts[0] = purchase.purchaseDataMap.get(purchase.productIds[activeIndices[shopItemIndex]]).names[language];
					itemTexts[1] = purchase.purchaseDataMap.get(purchase.productIds[activeIndices[shopItemIndex]]).price;
					itemTexts[2] = BoardState.concat(new Object[]{""});
					for (int line = 0; line < 3; line++) {
						itemTexts[2] = BoardState.concat(new Object[]{itemTexts[2], purchase.purchaseDataMap.get(purchase.productIds[activeIndices[shopItemIndex]]).lines[language][line], "\n"});
					}
					// Shop items 3 to 7 add the current heart count out of 5 to their description.
					if (activeIndices[shopItemIndex] >= 3 && activeIndices[shopItemIndex] <= 7) {
						itemTexts[2] = BoardState.concat(itemTexts[2], "\uff08 ", Integer.valueOf(hearts), " / 5 \uff09");
					}
					if (soldOut) {
						itemTexts[2] = GameConfig.isJapanese ? BoardState.concat(new Object[]{"\u58f2\u308a\u5207\u308c"}) : BoardState.concat(new Object[]{"SOLD OUT"});
					}
					canvas.setBlend(5);
					// Text colour and alpha both scale with shopFade, so descriptions fade in
					// together after a slide.
					canvas.setColor(255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade);
					float textShift;
					if (config.classicLayout) {
						if (purchase.checkedFlags[activeIndices[shopItemIndex]]) {
							// The title and price are drawn twice, 1 pixel apart, for a bold look.
							// Free-limited items add two thin lines near the end of the title and
							// a red offer line that wobbles once every 90 ticks.
							for (int pass = 0; pass < 2; pass++) {
								float titleWidth = drawTextAligned(BoardState.concat(new Object[]{itemTexts[0], itemTexts[1]}), GameConfig.screenWidth / 2 + pass, 46.0F, null, "2", 22, 1.0F);
								if (purchase.pendingFlags[activeIndices[shopItemIndex]]) {
									float strikeX = titleWidth + GameConfig.screenWidth / 2 - 63.0F;
									canvas.fillRect(strikeX, 59.0F, 70.0F, 1.0F);
									canvas.fillRect(strikeX, 65.0F, 70.0F, 1.0F);
									canvas.setColor(255.0F * shopFade, 0.0F, 0.0F, 255.0F * shopFade);
									if (!soldOut) {
										canvas.fontSize = 16;
										if ((ticks + 60) % 90 < BoardState.floatCount(wobbleOffsets)) {
											canvas.translate(wobbleOffsets[(ticks + 60) % 90], 0.0F);
										}
										if (GameConfig.isJapanese) {
											drawTextAligned(BoardState.concat(new Object[]{"\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u671f\u9593\u9650\u5b9a\u7121\u6599\uff01"}),
													GameConfig.screenWidth / 2 + pass, 71.0F, null, "2", 16, 1.0F);
										} else if (GameConfig.isKorean) {
											drawTextAligned(BoardState.concat(new Object[]{"\ubc84\uc83c \uc5c5 \uae30\uac04 \ud55c\uc815 \ubb34\ub8cc!"}),
													GameConfig.screenWidth / 2 + pass, 71.0F, null, "2", 16, 1.0F);
										} else {
											drawTextAligned(BoardState.concat(new Object[]{"Version up Memorial!! Limited Free!!"}),
													GameConfig.screenWidth / 2 + pass, 71.0F, null, "2", 16, 1.0F);
										}
									} else if (GameConfig.isJapanese) {
										drawTextAligned(BoardState.concat(new Object[]{"\u7121\u6599\u5165\u624b\u6e08\u307f"}), GameConfig.screenWidth / 2 + pass,
												71.0F, null, "2", 16, 1.0F);
									} else if (GameConfig.isKorean) {
										drawTextAligned(BoardState.concat(new Object[]{"\ubb34\ub8cc \uc785\uc218 \uc644\ub8cc"}), GameConfig.screenWidth / 2 + pass,
												71.0F, null, "2", 16, 1.0F);
									} else {
										drawTextAligned(BoardState.concat(new Object[]{"obtained free"}), GameConfig.screenWidth / 2 + pass, 71.0F, null, "2", 16,
												1.0F);
									}
								}
								canvas.setColor(255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade);
								canvas.translate(0.0F, 0.0F);
							}
						}
						String[] lines = new String[3];
						int fontSize = 0;
						if (purchase.checkedFlags[activeIndices[shopItemIndex]]) {
							int lineCount = splitInto(lines, itemTexts[2], BoardState.concat(new Object[]{"\n"}), BoardState.count(lines));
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
							if (itemLayouts[activeIndices[shopItemIndex]][0] == 4) {
								textShift = shift + 4.0F;
							} else {
								textShift = shift;
							}
							for (int line = 0; line < lineCount; line++) {
								drawTextAligned(lines[line], GameConfig.screenWidth / 2, line * 20 + 218 + textShift, null, "2", fontSize, 1.0F);
							}
						} else {
							// Items that are not listed show their fallback text from itemInfo at
							// size 22, with 3 lines raised 24 pixels.
							int lineCount = splitInto(lines, itemInfo[activeIndices[shopItemIndex]][3], BoardState.concat(new Object[]{"\n"}), BoardState.count(lines));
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
								drawTextAligned(lines[line], GameConfig.screenWidth / 2, line * 24 + 218 + textShift, null, "2", fontSize, 1.0F);
							}
						}
					} else {
						textShift = 10.0F;
					}
					// In the wide layout the title sits at 41 and the price at 86, both raised 10
					// pixels for free-limited items, with an arrow and the offer below the price.
					if (config.wideLayout) {
						if (purchase.checkedFlags[activeIndices[shopItemIndex]]) {
							for (int pass = 0; pass < 2; pass++) {
								if (purchase.pendingFlags[activeIndices[shopItemIndex]]) {
									textShift = -10.0F;
								} else {
									textShift = 0.0F;
								}
								drawTextAligned(itemTexts[0], GameConfig.screenWidth / 2 + pass, 41.0F + textShift, null, "2", 22, 1.0F);
								drawTextAligned(itemTexts[1], GameConfig.screenWidth / 2 + pass, 86.0F + textShift, null, "2", 22, 1.0F);
								if (purchase.pendingFlags[activeIndices[shopItemIndex]]) {
									canvas.fillRect(GameConfig.screenWidth / 2 - 35, 89.0F, 70.0F, 1.0F);
									canvas.fillRect(GameConfig.screenWidth / 2 - 35, 95.0F, 70.0F, 1.0F);
									drawTextAligned(BoardState.concat(new Object[]{"\u2193"}), GameConfig.screenWidth / 2 + pass, 96.0F, null, "2", 22, 1.0F);
									canvas.setColor(255.0F * shopFade, 0.0F, 0.0F, 255.0F * shopFade);
									if (!soldOut) {
										if ((ticks + 60) % 90 < BoardState.floatCount(wobbleOffsets)) {
											canvas.translate(wobbleOffsets[(ticks + 60) % 90], 0.0F);
										}
										canvas.fontSize = 22;
										if (GameConfig.isJapanese) {
											drawScaledText(BoardState.concat(new Object[]{"\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u671f\u9593\u9650\u5b9a\u7121\u6599\uff01"}),
													GameConfig.screenWidth / 2 + pass, 123.0F, 300.0F, null, "2");
										} else if (GameConfig.isKorean) {
											drawScaledText(BoardState.concat(new Object[]{"\ubc84\uc83c \uc5c5 \uae30\uac04 \ud55c\uc815 \ubb34\ub8cc!"}),
													GameConfig.screenWidth / 2 + pass, 123.0F, 300.0F, null, "2");
										} else {
											drawScaledText(BoardState.concat(new Object[]{"Version up Memorial!! Limited Free!!"}),
													GameConfig.screenWidth / 2 + pass, 123.0F, 300.0F, null, "2");
										}
									} else if (GameConfig.isJapanese) {
										drawTextAligned(BoardState.concat(new Object[]{"\u7121\u6599\u5165\u624b\u6e08\u307f"}), GameConfig.screenWidth / 2 + pass,
												123.0F, null, "2", 22, 1.0F);
									} else if (GameConfig.isKorean) {
										drawTextAligned(BoardState.concat(new Object[]{"\ubb34\ub8cc \uc785\uc218 \uc644\ub8cc"}), GameConfig.screenWidth / 2 + pass,
												123.0F, null, "2", 22, 1.0F);
									} else {
										drawTextAligned(BoardState.concat(new Object[]{"obtained free"}), GameConfig.screenWidth / 2 + pass, 123.0F, null, "2", 22,
												1.0F);
									}
								}
								canvas.setColor(255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade, 255.0F * shopFade);
								canvas.translate(0.0F, 0.0F);
							}
						}
						String[] lines = new String[3];
						int fontSize = 0;
						if (purchase.checkedFlags[activeIndices[shopItemIndex]]) {
							int lineCount = splitInto(lines, itemTexts[2], BoardState.concat(new Object[]{"\n"}), BoardState.count(lines));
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
							float finalShift = itemLayouts[activeIndices[shopItemIndex]][0] == 4 ? shift + 4.0F : shift;
							for (int line = 0; line < lineCount; line++) {
								drawTextAligned(lines[line], GameConfig.screenWidth / 2, line * 20 + 298 + finalShift, null, "2", fontSize, 1.0F);
							}
							// Any match among SKUs ID04 to ID08 carries a 1 through the chain and
							// adds the heart count line at y 260.
							int matchesId04 = BoardState.equalsText(config.purchase.productIds[activeIndices[shopItemIndex]], BoardState.concat(new Object[]{"ID04"})) ? 1 : 0;
							int matchesId05 = BoardState.equalsText(config.purchase.productIds[activeIndices[shopItemIndex]], BoardState.concat(new Object[]{"ID05"})) ? 1 : matchesId04;
							int matchesId06 = BoardState.equalsText(config.purchase.productIds[activeIndices[shopItemIndex]], BoardState.concat(new Object[]{"ID06"})) ? 1 : matchesId05;
							int matchesId07 = BoardState.equalsText(config.purchase.productIds[activeIndices[shopItemIndex]], BoardState.concat(new Object[]{"ID07"})) ? 1 : matchesId06;
							if ((BoardState.equalsText(config.purchase.productIds[activeIndices[shopItemIndex]], BoardState.concat(new Object[]{"ID08"})) ? 1 : matchesId07) != 0) {
								drawTextAligned(BoardState.concat("\uff08", Integer.valueOf(hearts), " / ", Integer.valueOf(5), "\uff09"), GameConfig.screenWidth / 2,
										260.0F, null, "2", 13, 1.0F);
							}
						} else {
							int lineCount = splitInto(lines, itemInfo[activeIndices[shopItemIndex]][3], BoardState.concat(new Object[]{"\n"}), BoardState.count(lines));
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
								drawTextAligned(lines[line], GameConfig.screenWidth / 2, line * 24 + 298 + finalShift, null, "2", fontSize, 1.0F);
							}
						}
					}
					canvas.setBlend(0);
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
				if (shopState == 3 || shopState == 4) {
					int topOffset = config.classicLayout ? -7 : 0;
					// A row of sprite 9 tiles across the top of the browsing view, raised 7 pixels
					// in the classic layout.
					for (float tileX = GameConfig.viewLeft; tileX < GameConfig.viewRight; tileX += shopSpriteRects[0][9][2] / 2) {
						drawFrame(1, 0, 9, tileX, topOffset + GameConfig.viewTop);
					}
				}
				if (shopState == 3 || shopState == 4) {
					float pulse = 2.0F * FloatMath.sin(6.2831855F * (frameCount % 24) / 24.0F - 3.1415927F);
					drawFrameSized(1, 0, 29, GameConfig.viewLeft - pulse / 2.0F, GameConfig.viewTop - pulse / 2.0F, shopSpriteRects[0][29][2] / 2 + pulse, shopSpriteRects[0][29][3] / 2 + pulse);
				}
				if (shopState >= 2) {
					float pulse = 2.0F * FloatMath.sin(6.2831855F * (frameCount % 24) / 24.0F - 3.1415927F);
					drawFrameSized(1, 0, 28, GameConfig.viewRight - 10.0F - shopSpriteRects[0][28][2] / 2 - pulse / 2.0F, GameConfig.viewTop + 10.0F - pulse / 2.0F,
							shopSpriteRects[0][28][2] / 2 + pulse, shopSpriteRects[0][28][3] / 2 + pulse);
				}
				// A newly added item gets a 1.5× badge that hops on the same 90-tick cycle as the
				// event badge.
				if (purchase.restoredFlags[activeIndices[shopItemIndex]]) {
					canvas.fontSize = 22;
					int phase = (ticks + 60 - 45) % 90;
					int jumpIndex = phase >= BoardState.floatCount(jumpOffsets) ? BoardState.floatCount(jumpOffsets) - 1 : phase;
					float jump = jumpOffsets[jumpIndex] * 1.5F - 10.0F;
					canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F * shopFade);
					if (config.classicLayout) {
						drawFrameSized(0, 0, 43, GameConfig.screenWidth / 2 - spriteRects[0][43][2] / 2 * 1.5F / 2.0F, 36.5F + jump, 1.5F * (spriteRects[0][43][2] / 2),
								1.5F * (spriteRects[0][43][3] / 2));
					}
					if (config.wideLayout) {
						drawFrameSized(0, 0, 43, GameConfig.screenWidth / 2 - spriteRects[0][43][2] / 2 * 1.5F / 2.0F, 18.5F + jump, 1.5F * (spriteRects[0][43][2] / 2),
								1.5F * (spriteRects[0][43][3] / 2));
					}
				}
				canvas.setColor(255.0F, 255.0F, 255.0F, 255.0F);
			}
			canvas.setBlend(0);
			canvas.translate(0.0F, 0.0F);
			canvas.setScale(0.0F, 0.0F, 100.0F, 100.0F);
			// The global fade colour is drawn over the view and 100 pixels beyond it every frame,
			// before the base overlay on top.
			canvas.setColorInt(fadeRed, fadeGreen, fadeBlue, fadeAlpha);
			canvas.fillRect(GameConfig.viewLeft - 100.0F, GameConfig.viewTop - 100.0F, GameConfig.viewWidth + 200, GameConfig.viewHeight + 200);
			this.helpers.drawOverlay();
			return;
		}
		// While suspended, nothing of the scene is drawn and the view is simply filled black.
		canvas.setColor(0.0F, 0.0F, 0.0F, 255.0F);
		canvas.fillRect(GameConfig.viewLeft, GameConfig.viewTop, GameConfig.viewWidth, GameConfig.viewHeight);
	}

	/*
	 * Holds the state of one game screen: which stage or event page is in view, how the page slides,
	 * touch tracking, best scores and play counters, and which sprite sets are loaded. Touch handlers
	 * record the start and latest positions, and onTouchUp turns a short, nearly still touch into a
	 * tap flag. slideLeft and slideRight change currentStage and set the slide step values, and draw
	 * places the score labels against the page being shown. saveData and loadData keep the counters in
	 * a record under keyPrefix plus "timer". The syncing methods pass fields through helpers.syncInt,
	 * so one list of calls both writes and reads the second save format.
	 */

	/**
	 * Only runs while rankingBadge is true. Worked example: gameState 1, not in event mode,
	 * currentStage 2. Then pageLeft is 2·pageWidth − iconSlide. Label 2 gets x = centerX + tx −
	 * 2·pageWidth + iconSlide + 2·pageWidth = centerX + tx + iconSlide, so the label of the page in view
	 * keeps the same screen x whichever stage it is.
	 */
	public void draw() {
		if (rankingBadge) {
			float tx = -110;
			float ty = 59;
			if (config.wideLayout) {
				tx = -122;
				ty = 266;
			}
			float pageLeft = 0;

			// Left edge of the shown page. In state 0 it follows the live scroll minus the scrollBounce
			// bounce. In other states it snaps to the current stage, and event pages sit one page
			// left of stage 0.
			if (gameState == 0) {
				pageLeft = modeScroll - scrollBounce;
			} else {
				if (eventMode) {
					pageLeft = -GameConfig.pageWidth - iconSlide;
				} else {
					pageLeft = currentStage * GameConfig.pageWidth - iconSlide;
				}
			}
			for (int i = 0; i < config.scoreLabels.count; i++) {
				// park the label off screen unless it is placed below
				effectPlayer.setPosition(i, GameConfig.centerX * 2, GameConfig.centerY * 2, 0);

				if ((i == 0 && normalBest == 0) || (i == 1 && hellBest == 0) || (i == 2 && superHellBest == 0)) {
					// no score yet
				} else if (gameState == 3 && currentStage != i) {
					// only the current stage is shown
				} else if (gameState == 3 && !newRecord) {
					// not shown until cleared
				} else if (!buttonsEnabled) {
					// not shown while inactive
				} else {
					// Slots 0 to 2 are the stage labels. A higher slot is an event-day label,
					// shown only for today's day, only when it has a score, and only while an
					// event is running or active. All event labels go at −pageWidth, the page that
					// slideRight reaches from stage 0.
					if (i < 3 || (eventRecord.bestScores[i - 3] != 0 && (eventActive || chanceActive) && i - 3 == eventStage)) {
						if (i >= 3) {
							effectPlayer.setPosition(i, GameConfig.centerX + tx - pageLeft - (GameConfig.pageWidth), GameConfig.originY + ty, 0);
						} else {
							effectPlayer.setPosition(i, GameConfig.centerX + tx - pageLeft + (GameConfig.pageWidth * i), GameConfig.originY + ty, 0);
						}
					}
				}
			}
			effectPlayer.setCaption(null);
		}
	}

	public void reportSaveIssue(int kind) {
	}

	/**
	 * The start point goes into both lastTouchX/lastTouchY and touchDownX/touchDownY. clickCount restarts at
	 * 1, and each onTouchMove adds one, so onTouchUp can tell a short touch from a drag.
	 */
	public void onTouchDown(int x, int y) {
		touchX = x;
		touchY = y;
		lastTouchX = x;
		lastTouchY = y;
		touchDownX = x;
		touchDownY = y;
		touching = true;
		touchActive = true;
		clickCount = 1;
	}

	public void drawPanel(Sprite sprite, int[] area, float x, float y) {
		drawSpriteScaled(sprite, area, x, y, 1);
	}

	/**
	 * Pass a writer with a null reader to save, or a reader with a null writer to load. Each field
	 * takes back what syncInt returns. One call list serves both directions, so the order of these
	 * four calls is the stored layout, and reordering them changes save and load together.
	 */
	void syncSettingsExtra(RecordWriter writer, Record reader) {
		dialogHost.beginWriter(writer);
		dialogHost.beginReader(reader);

		if (syncingExtra) {
			// already syncing: only close the streams
			dialogHost.closeWriter(writer);
			dialogHost.closeReader(reader);
			return;
		}
		// The flag is cleared at the end, so it blocks only a call made while a sync is still in
		// progress.
		syncingExtra = true;

		eventPlayMonths = helpers.syncInt(eventPlayMonths, writer, reader);

		lastMonth = helpers.syncInt(lastMonth, writer, reader);

		lastDay = helpers.syncInt(lastDay, writer, reader);

		purchaseStep = helpers.syncInt(purchaseStep, writer, reader);

		dialogHost.closeWriter(writer);
		dialogHost.closeReader(reader);

		syncingExtra = false;
	}

	/**
	 * Only the "twitter" kind with purchaseStep 1 advances the stage to 3. writeSaveDataV2 then
	 * writes it at once. The method always returns false.
	 */
	public boolean onShareResult(String kind, int result) {
		effectPlayer.setCaption(null);
		if (kind != null && kind.equals("twitter") && purchaseStep == 1) {
			purchaseStep = 3;
			writeSaveDataV2();
		}
		return false;
	}

	/**
	 * Sets unlockedLevel 1, hellUnlock 1 and hellProgress -1, then persists them immediately with
	 * saveData.
	 */
	public void unlockHell() {
		unlockedLevel = 1;
		hellUnlock = 1;
		hellProgress = -1;
		saveData();
	}

	/**
	 * withSound 1 also plays the slide sound. A boosted slide takes three times as many steps of a third
	 * the size and uses up the boost. An unboosted slide instead sets a 40-unit scrollBounce bounce.
	 */
	public void slideLeft(int withSound) {
		modeScrollSpeed = GameConfig.pageWidth / 7;
		effectPlayer.setActive(false);
		if (withSound == 1) {
			sound.play(1100);
		}
		swipeAllowed = false;
		slideFrames = 7;
		// Sliding left from an event page returns to stage 0; otherwise it moves to the next
		// stage.
		if (eventMode) {
			eventMode = false;
			currentStage = 0;
		} else {
			currentStage++;
		}
		ticks = 0;
		slideDirection = -1;
		if (autoSlide) {
			modeScrollSpeed = modeScrollSpeed / 3;
			slideFrames = slideFrames * 3;
			autoSlide = false;
		} else {
			scrollBounce = 40;
		}
		lastSlideDirection = -1;
	}

	/**
	 * Counts move events so onTouchUp can limit a tap to a short touch.
	 */
	public void onTouchMove(int x, int y) {
		touchX = x;
		touchY = y;
		clickCount++;
	}

	/**
	 * Writes or reads playedEventStage, then each event day's bestScores and totalScores. The loop length comes
	 * from bestScores, so totalScores must be at least as long.
	 */
	void syncEventScores(RecordWriter writer, Record reader) {
		if (syncingEventScores) {
			// already syncing: only close the streams
			dialogHost.closeWriter(writer);
			dialogHost.closeReader(reader);
			return;
		}
		syncingEventScores = true;
		playedEventStage = helpers.syncInt(playedEventStage, writer, reader);

		for (int i = 0; i < BoardState.lengthOf(eventRecord.bestScores); i++) {
			eventRecord.bestScores[i] = helpers.syncInt(eventRecord.bestScores[i], writer, reader);
			eventRecord.totalScores[i] = helpers.syncInt(eventRecord.totalScores[i], writer, reader);
		}

		dialogHost.closeWriter(writer);
		dialogHost.closeReader(reader);

		syncingEventScores = false;
	}

	/**
	 * Sets unlockedLevel 2, superHellUnlock 1 and superHellProgress -1, then persists them with saveData.
	 */
	public void unlockSuperHell() {
		unlockedLevel = 2;
		superHellUnlock = 1;
		superHellProgress = -1;
		saveData();
	}

	public void slideRight(int withSound) {
		modeScrollSpeed = -GameConfig.pageWidth / 7;
		effectPlayer.setActive(false);
		if (withSound == 1) {
			sound.play(1100);
		}
		swipeAllowed = false;
		slideFrames = 7;
		// Sliding right from stage 0 enters event mode on page eventStage + 3, the same slot draw
		// uses for today's event label.
		currentStage--;
		if (currentStage < 0) {
			eventMode = true;
			currentStage = eventStage + 3;
		}
		ticks = 0;
		slideDirection = 1;
		if (autoSlide) {
			modeScrollSpeed = modeScrollSpeed / 3;
			slideFrames = slideFrames * 3;
			autoSlide = false;
		} else {
			scrollBounce = -40;
		}
		lastSlideDirection = 1;
	}

	/**
	 * Uses the last down or move position, not the up coordinates. Example: down at (100,200),
	 * three moves ending at (112,190) gives clickCount 4 and offsets 12 and 10, so released is
	 * set if holdFrames is below 8. Nothing here clears released.
	 */
	public void onTouchUp(int x, int y) {
		touching = false;
		// a short touch that stayed near its start counts as a tap
		if (clickCount < 10) {
			if (Math.abs(touchX - touchDownX) < 20 && Math.abs(touchY - touchDownY) < 20) {
				if (holdFrames < 8) {
					released = true;
				}
			}
		}
	}

	/**
	 * The loop is bounded by the length of bestScores, so playCounts and playTimes must be at least
	 * that long.
	 */
	void syncEventPlays(RecordWriter writer, Record reader) {
		dialogHost.beginWriter(writer);
		dialogHost.beginReader(reader);

		if (syncingEventPlays) {
			// already syncing: only close the streams
			dialogHost.closeWriter(writer);
			dialogHost.closeReader(reader);
			return;
		}
		syncingEventPlays = true;
		for (int i = 0; i < BoardState.lengthOf(eventRecord.bestScores); i++) {
			eventRecord.playCounts[i] = helpers.syncInt(eventRecord.playCounts[i], writer, reader);
			eventRecord.playTimes[i] = helpers.syncInt(eventRecord.playTimes[i], writer, reader);
		}

		dialogHost.closeWriter(writer);
		dialogHost.closeReader(reader);

		syncingEventPlays = false;
	}

	/**
	 * Plays the menu sound and opens a dialog with four items. The first is the toggle, labelled
	 * ON or OFF from availability.isRegistered(). Then come two blank spacers and a version line
	 * padded with full-width spaces.
	 */
	public void buildMenu() {
		sound.play(helpers.decideSound);
		dialogHost.showDialog(null, null);

		dialogHost.addMenuItem(new NotifyConfirmTask(this, availability.isRegistered() ? BoardState.concat(" ", notificationTitle, "：【ＯＮ】") : BoardState.concat(" ", notificationTitle, "：【ＯＦＦ】")));
		dialogHost.addMenuItem(new InertTextTask(this, " "));
		dialogHost.addMenuItem(new PlainTextTask(this, " "));
		dialogHost.addMenuItem(new StaticTextTask(this, BoardState.concat("　　　　　　　　　　　　　　　　　version: ", config.versionName, "　")));
	}

	public void submitScores(int stage) {
		// every score is submitted; statistics are only sent when all were accepted
		boolean allSubmitted = helpers.leaderboard.submit(normalBest, 0);
		// submit stays on the left of && so every board is still sent after an earlier one is
		// refused. Only the combined flag records the failure.
		allSubmitted = helpers.leaderboard.submit(hellBest, 1) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(superHellBest, 2) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(eventRecord.bestScores[0], 3) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(eventRecord.bestScores[1], 4) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(eventRecord.bestScores[2], 5) && allSubmitted;

		rankingBadge = true;
		effectPlayer.showResult(stage, gameState == 0, false);

		if (allSubmitted) {
			// With every board accepted, the stats post runs only when randomInt(4) returns 0. It
			// passes key and value pairs: scores 1 to 6, play counts pc1 to pc6 and play times pt1
			// to pt6, ending with null.
			if (dialogHost.randomInt(4) == 0) {
				helpers.postScores(BoardState.concat("score1"), BoardState.concat(normalBest), BoardState.concat("score2"), BoardState.concat(hellBest), BoardState.concat("score3"),
						BoardState.concat(superHellBest), BoardState.concat("score4"), BoardState.concat(eventRecord.bestScores[0]), BoardState.concat("score5"), BoardState.concat(eventRecord.bestScores[1]),
						BoardState.concat("score6"), BoardState.concat(eventRecord.bestScores[2]), BoardState.concat("pc1"), BoardState.concat(normalPlays), BoardState.concat("pc2"),
						BoardState.concat(hellPlays), BoardState.concat("pc3"), BoardState.concat(superHellPlays), BoardState.concat("pc4"), BoardState.concat(eventRecord.playCounts[0]),
						BoardState.concat("pc5"), BoardState.concat(eventRecord.playCounts[1]), BoardState.concat("pc6"), BoardState.concat(eventRecord.playCounts[2]), BoardState.concat("pt1"),
						BoardState.concat(normalPlaySeconds), BoardState.concat("pt2"), BoardState.concat(hellPlaySeconds), BoardState.concat("pt3"), BoardState.concat(superHellPlaySeconds),
						BoardState.concat("pt4"), BoardState.concat(eventRecord.playTimes[0]), BoardState.concat("pt5"), BoardState.concat(eventRecord.playTimes[1]), BoardState.concat("pt6"),
						BoardState.concat(eventRecord.playTimes[2]), null);
			}
		}

		if (DebugFlags.enabled) {
			dialogHost.showDialog(BoardState.concat(effectPlayer.storedScores[0], ",", effectPlayer.storedScores[1], ",", effectPlayer.storedScores[2]), BoardState.concat(normalBest, ",", hellBest, ",", superHellBest));
		}
	}

	/**
	 * Returns without saving if another save holds saveInProgress for over two seconds. Every other exit
	 * clears saveInProgress first.
	 */
	public void saveData() {
		// wait for another save to finish; give up after two seconds
		long before = System.currentTimeMillis();
		while (saveInProgress) {
			if (System.currentTimeMillis() - before > 2000) {
				return;
			}
		}

		saveInProgress = true;

		DebugLog.log(normalBest, hellBest, superHellBest);

		Record record = dialogHost.openReader(keyPrefix + "timer");
		if (record != null) {
			Number storedNormal = dialogHost.readNumber(record);
			// A missing number reads as 0, so a short record counts as holding zero scores.
			int storedNormalBest = storedNormal == null ? 0 : storedNormal.intValue();
			Number storedHell = dialogHost.readNumber(record);
			int storedHellBest = storedHell == null ? 0 : storedHell.intValue();
			Number storedSuperHell = dialogHost.readNumber(record);
			int storedSuperHellBest = storedSuperHell == null ? 0 : storedSuperHell.intValue();
			// The corrupted flag is read only after the three reads, so it covers them.
			boolean corrupted = record.corrupted;
			dialogHost.closeReader(record);
			record = null;
			DebugLog.log(storedNormalBest, storedHellBest, storedSuperHellBest);
			// Example: in memory normalBest is 50 and the stored value is 80. The whole record
			// reloads, and nothing is written. The three bests and unlockedLevel then keep the larger
			// of the reloaded and in-memory values; every other field keeps the reloaded value.
			if ((normalBest < storedNormalBest || hellBest < storedHellBest || superHellBest < storedSuperHellBest) && !corrupted) {
				// the stored scores are higher: reload them and keep the higher values
				reportSaveIssue(1);
				int keptUnlockedLevel = unlockedLevel;
				int keptNormalBest = normalBest;
				int keptHellBest = hellBest;
				int keptSuperHellBest = superHellBest;
				record = dialogHost.openReader(keyPrefix + "timer");
				loadRecords(record);
				dialogHost.closeReader(record);
				record = null;
				if (keptUnlockedLevel > unlockedLevel) {
					unlockedLevel = keptUnlockedLevel;
				}
				if (keptNormalBest > normalBest) {
					normalBest = keptNormalBest;
				}
				if (keptHellBest > hellBest) {
					hellBest = keptHellBest;
				}
				if (keptSuperHellBest > superHellBest) {
					superHellBest = keptSuperHellBest;
				}
				saveInProgress = false;
				return;
			}
			if (corrupted) {
				reportSaveIssue(3);
			}
		} else {
			// Not found, but check old save data
			if (dialogHost.readPref(BoardState.concat(keyPrefix + "data"), "save") != -1) {
				reportSaveIssue(5);
			}
		}

		// Writes 35 ints in a fixed order. The first three are the best scores that the check
		// above reads back.
		RecordWriter writer = dialogHost.openWriter(keyPrefix + "timer");

		dialogHost.writeInt(normalBest, writer);
		dialogHost.writeInt(hellBest, writer);
		dialogHost.writeInt(superHellBest, writer);
		dialogHost.writeInt(lastBest, writer);

		dialogHost.writeInt(unlockedLevel, writer);
		dialogHost.writeInt(currentStage, writer);
		dialogHost.writeInt(shopState, writer);
		dialogHost.writeInt(hitPoints, writer);
		dialogHost.writeInt(launchCount, writer);
		dialogHost.writeInt(normalPlays, writer);
		dialogHost.writeInt(hellPlays, writer);
		dialogHost.writeInt(superHellPlays, writer);
		dialogHost.writeInt(hellUnlock, writer);
		dialogHost.writeInt(superHellUnlock, writer);
		dialogHost.writeInt(hellLockTime, writer);
		dialogHost.writeInt(superHellLockTime, writer);
		dialogHost.writeInt(bestStage, writer);
		dialogHost.writeInt(bestTime, writer);

		dialogHost.writeInt(hellProgress, writer);
		dialogHost.writeInt(bestCombo, writer);
		dialogHost.writeInt(noticePromptLaunch, writer);
		dialogHost.writeInt(bonusA, writer);
		dialogHost.writeInt(bonusB, writer);
		dialogHost.writeInt(bonusBase, writer);
		dialogHost.writeInt(credits, writer);
		dialogHost.writeInt(comboLevel, writer);
		dialogHost.writeInt(normalPlaySeconds, writer);
		dialogHost.writeInt(hellPlaySeconds, writer);
		dialogHost.writeInt(superHellPlaySeconds, writer);
		dialogHost.writeInt(normalTotal, writer);
		dialogHost.writeInt(hellTotal, writer);
		dialogHost.writeInt(superHellTotal, writer);
		dialogHost.writeInt(superHellProgress, writer);
		dialogHost.writeInt(bombCount2, writer);
		dialogHost.writeInt(coinCount, writer);

		dialogHost.closeWriter(writer);
		writer = null;

		// Sets the "save" marker that loadData and saveData compare with -1 when no record is
		// found.
		dialogHost.writePref(BoardState.concat(keyPrefix + "data"), "save", 1);

		// keep the highest scores seen; a lower current score is reported
		boolean storedHigher = false;
		// Example: s1tmp holds 120 and normalBest is 90. The stored value is kept, storedHigher becomes
		// true, and reportSaveIssue(6) is called.
		int highestNormalBest = dialogHost.readPref(BoardState.concat(keyPrefix + "data"), "s1tmp");
		if (highestNormalBest < normalBest) {
			dialogHost.writePref(BoardState.concat(keyPrefix + "data"), "s1tmp", normalBest);
		} else if (highestNormalBest > normalBest) {
			storedHigher = true;
		}
		int highestHellBest = dialogHost.readPref(BoardState.concat(keyPrefix + "data"), "s2tmp");
		if (highestHellBest < hellBest) {
			dialogHost.writePref(BoardState.concat(keyPrefix + "data"), "s2tmp", hellBest);
		} else if (highestHellBest > hellBest) {
			storedHigher = true;
		}
		int highestSuperHellBest = dialogHost.readPref(BoardState.concat(keyPrefix + "data"), "s3tmp");
		if (highestSuperHellBest < superHellBest) {
			dialogHost.writePref(BoardState.concat(keyPrefix + "data"), "s3tmp", superHellBest);
		} else if (highestSuperHellBest > superHellBest) {
			storedHigher = true;
		}

		if (storedHigher) {
			reportSaveIssue(6);
		}

		// The flag is released before the two preference writes below, so those writes run outside
		// the wait.
		saveInProgress = false;

		dialogHost.writePref(BoardState.concat(keyPrefix + "tweet"), "heartPresentStat", heartPresent);

		dialogHost.writePref(BoardState.concat(keyPrefix + "data"), "versionUpAlert", versionUpAlert);
	}

	/**
	 * slot must be a valid index into both config.purchase.keys and config.purchase.values.
	 */
	void backupSlot(int slot) {
		// keep the slot's value under a temporary key and mark it
		dialogHost.putInt("tmp" + config.purchase.productIds[slot], config.purchase.savedStates[slot]);
		dialogHost.putInt("tmp" + config.purchase.productIds[slot] + "tmp", 2);
	}

	void loadData() {
		Record record = dialogHost.openReader(keyPrefix + "timer");
		if (record != null) {
			loadRecords(record);
			// A corrupted record is still passed to loadRecords. The error dialog then appears in
			// Japanese, Korean or English, and resetCounters(0) runs.
			if (record.corrupted) {
				reportSaveIssue(0);
				if (GameConfig.isJapanese) {
					dialogHost.showDialog("エラー", "セーブデータが壊れている可能性があります");
				} else if (GameConfig.isKorean) {
					dialogHost.showDialog("에러", "저장 데이터가 파손 되었습니다");
				} else {
					dialogHost.showDialog("Error", "SAVE DATA is broken");
				}
				resetCounters(0);
			}
			dialogHost.closeReader(record);
			record = null;
		} else {
			// Not found, but check old save data
			if (dialogHost.readPref(BoardState.concat(keyPrefix + "data"), "save") != -1) {
				reportSaveIssue(4);
			}
		}
		// Runs on every path, so shopState is never above 1 after a load.
		if (shopState > 1) {
			shopState = 1;
		}
		// Both preferences fall back to 0 when unset.
		heartPresent = dialogHost.readPrefOr(BoardState.concat(keyPrefix + "tweet"), "heartPresentStat", 0);
		versionUpAlert = dialogHost.readPrefOr(BoardState.concat(keyPrefix + "data"), "versionUpAlert", 0);
	}

	/**
	 * Opens writers, so this stores syncSettings's fields to "saveData_data2" and then the four
	 * fields of syncSettingsExtra. readSaveDataV2 is the matching read.
	 */
	public void writeSaveDataV2() {
		syncSettings(dialogHost.openWriter(BoardState.concat("saveData_data2")), null);
		syncSettingsExtra(dialogHost.openWriter(BoardState.concat("saveData_data2_nonUseCode")), null);
	}

	public void readSaveDataV2() {
		syncSettings(null, dialogHost.openReader(BoardState.concat("saveData_data2")));
		syncSettingsExtra(null, dialogHost.openReader(BoardState.concat("saveData_data2_nonUseCode")));
	}

	/**
	 * Opens writers, so this stores the event-mode data; readModeData opens readers for the same
	 * keys and reads it back.
	 */
	void writeModeData() {
		syncEventScores(dialogHost.openWriter(BoardState.concat("saveData_modeEV")), null);
		syncEventPlays(dialogHost.openWriter(BoardState.concat("saveData_modeEV_nonUseCode")), null);
	}

	void readModeData() {
		syncEventScores(null, dialogHost.openReader(BoardState.concat("saveData_modeEV")));
		syncEventPlays(null, dialogHost.openReader(BoardState.concat("saveData_modeEV_nonUseCode")));
	}

	/**
	 * Japanese uses the base set names; every other language uses the "_e" sets.
	 */
	public void loadGraphics() {
		if (GameConfig.isJapanese) {
			helpers.assignSprites(sprites, BoardState.count(sprites), "v2_g");
			helpers.assignSprites(tempSprites, BoardState.count(tempSprites), "v2_s");
			helpers.assignSprites(helpers.titleSprites, BoardState.count(helpers.titleSprites), "v2_title");
		} else {
			helpers.assignSprites(sprites, BoardState.count(sprites), "v2_g_e");
			helpers.assignSprites(tempSprites, BoardState.count(tempSprites), "v2_s_e");
			helpers.assignSprites(helpers.titleSprites, BoardState.count(helpers.titleSprites), "v2_title_e");
		}
	}

	/**
	 * Unloads the single temp sprite and detaches back layer 0. Title sprites load only when slot
	 * 0 is empty, so a repeat call does not reload them.
	 */
	public void loadTitleSprites() {
		helpers.unloadSprites(tempSprites);

		helpers.detachLayer(helpers.backLayers, 0);

		if (helpers.titleSprites[0] == null) {
			helpers.loadSprites(helpers.titleSprites);
		}
	}

	/**
	 * Reverses loadTitleSprites: unloads the title sprites and reattaches back layer 0.
	 */
	public void unloadTitleSprites() {
		helpers.unloadSprites(helpers.titleSprites);

		helpers.attachLayer(helpers.backLayers, 0);
	}

	public void loadMainSprites() {
		// Loads the main ten-slot sprite set.
		helpers.loadSprites(sprites);
	}

	/**
	 * Unloads the title sprites, and loads the temp sprite only if its slot is empty.
	 */
	public void loadShopSprites() {
		helpers.unloadSprites(helpers.titleSprites);

		if (tempSprites[0] == null) {
			helpers.loadSprites(tempSprites);
		}
	}

	public void showLeaderboard() {
		// Opens the leaderboard of the mode on screen.
		helpers.leaderboard.showBoard(score);
	}

	/**
	 * Does nothing until dialogHost is ready, so it has to be called again until then.
	 */
	void checkStart() {
		if (dialogHost.isReady()) {
			helpers.proceed();
		}
	}

	/*
	 * Runs the title screen and the start of each play for a game with three ranked modes (stages 0–2)
	 * and three event stages (3–5). initStage runs once: it sizes the purchase flag arrays, fills the
	 * product list from the shop buttons, sets the layout, background colors, textures and sound ids,
	 * then reads saved data. startPlay either opens a share dialog or resets the round, counting and
	 * logging plays per stage. returnToTitle puts the menu back, restores volumes and handles ads. The
	 * static fields are shared by every instance; gameState is 0 on the title and 1 once a play
	 * starts.
	 */

	/**
	 * The purchaseStep step runs at most once, because stage 2 moves to 3 before saving and
	 * reloading.
	 */
	public void resumeStage() {
		frameCount = 0;
		fieldVisible = true;
		checkChance = true;
		if (!chanceActive) {
			eventCheckNeeded = true;
		}
		if (purchaseStep == 2) {
			purchaseStep = 3;
			comboLevel = 1;
			saveData();
			writeSaveDataV2();
		}
	}

	/**
	 * Works in two passes over productList.size slots: the first fills every slot with -1, the
	 * second packs in the index of each product that is checked or pending. With four products,
	 * checked[0] and pending[2] give {0, 2, -1, -1} and shopItemCount 2. activeIndices and the
	 * purchase flag arrays must hold at least productList.size entries.
	 */
	public void collectActiveIndices() {
		shopItemCount = 0;
		for (int i = 0; i < config.productList.size; i++) {
			activeIndices[i] = -1;
		}
		for (int i = 0; i < config.productList.size; i++) {
			if (purchase.checkedFlags[i] || purchase.pendingFlags[i]) {
				activeIndices[shopItemCount] = i;
				shopItemCount++;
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

		// The ScheduleBuffer is built before loadData and the graphics load; startPlay later
		// increments its playCounts for stages 3–5.
		eventRecord = new ScheduleBuffer(this);
		loadData();

		loadGraphics();

		readModeData();
		// A loaded coin count of zero is replaced by 50 and saved right away.
		if (noticePromptLaunch == 0) {
			noticePromptLaunch = 50;
			saveData();
		}

		if (currentStage >= 3) {
			modeScroll = -GameConfig.screenWidth;
			eventMode = true;
		} else {
			modeScroll = currentStage * GameConfig.screenWidth;
		}

		// Each of the four color tables needs at least three rows of four 0–255 components; the
		// writes are [row][component].
		bgColors[0][0] = 255;
		bgColors[0][1] = 255;
		bgColors[0][2] = 255;
		bgColors[0][3] = 255;
		bgColors[1][0] = 255;
		bgColors[1][1] = 0;
		bgColors[1][2] = 0;
		bgColors[1][3] = 255;
		bgColors[2][0] = 0;
		bgColors[2][1] = 0;
		bgColors[2][2] = 0;
		bgColors[2][3] = 38;
		eventBgColors[0][0] = 255;
		eventBgColors[0][1] = 255;
		eventBgColors[0][2] = 255;
		eventBgColors[0][3] = 255;
		eventBgColors[1][0] = 255;
		eventBgColors[1][1] = 255;
		eventBgColors[1][2] = 255;
		eventBgColors[1][3] = 255;
		eventBgColors[2][0] = 57;
		eventBgColors[2][1] = 3;
		eventBgColors[2][2] = 124;
		eventBgColors[2][3] = 255;
		layerColors[0][0] = 0;
		layerColors[0][1] = 0;
		layerColors[0][2] = 255;
		layerColors[0][3] = 255;
		layerColors[1][0] = 0;
		layerColors[1][1] = 0;
		layerColors[1][2] = 0;
		layerColors[1][3] = 255;
		layerColors[2][0] = 255;
		layerColors[2][1] = 255;
		layerColors[2][2] = 255;
		layerColors[2][3] = 255;
		eventLayerColors[0][0] = 0;
		eventLayerColors[0][1] = 0;
		eventLayerColors[0][2] = 255;
		eventLayerColors[0][3] = 255;
		eventLayerColors[1][0] = 0;
		eventLayerColors[1][1] = 0;
		eventLayerColors[1][2] = 0;
		eventLayerColors[1][3] = 255;
		eventLayerColors[2][0] = 255;
		eventLayerColors[2][1] = 255;
		eventLayerColors[2][2] = 255;
		eventLayerColors[2][3] = 255;
		// shopSpacing and shopScrollSpeed are 300 and 70 for the large layout, otherwise 220 and 50.
		if (config.largeLayout) {
			shopSpacing = 300;
			shopScrollSpeed = 70;
		} else {
			shopSpacing = 220;
			shopScrollSpeed = 50;
		}
		ticks = 0;
		frameCount = 0;
		fadeOut = 15.0f;
		gameState = 0;
		resultMessage = dialogHost.randomInt(3);
		resultColor = dialogHost.randomInt(BoardState.count(resultColors));

		labels[0] = GameConfig.isJapanese ? "ノーマルモード" : "NORMAL MODE";
		labels[1] = GameConfig.isJapanese ? "ジゴクモード" : "HELL MODE";
		labels[2] = GameConfig.isJapanese ? "S.ジゴクモード" : "S.HELL MODE";
		hearts = 1;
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
			helpers.assignSprites(helpers.titleSprites, BoardState.count(helpers.titleSprites), "v2_t");
		} else {
			helpers.assignSprites(helpers.titleSprites, BoardState.count(helpers.titleSprites), "v2_t_e");
		}
		for (int i = 1; i < BoardState.count(helpers.titleSprites); i++) {
			helpers.initTexture(helpers.titleSprites, i);
		}
		loadTitleSprites();

		introVisible = false;

		helpers.resetEffects();

		continuing = false;
		curtainX = 568;
		// The inset layout adds fixed margins; otherwise all four values are 0.
		if (config.insetLayout) {
			shopOffsetY = 35;
			animSpeed = 62;
			buyButtonOffset = 84;
			marginBottom = 70;
		} else {
			marginBottom = 0;
			buyButtonOffset = 0;
			animSpeed = 0;
			shopOffsetY = 0;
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
		if (normalPlays == 0) {
			availability.setFirstLaunch(true);
		}

		availability.saveReleaseDate(startYear, startMonth, startDay);

	}

	// Message telling when the next event appears, in the current language.
	String describeNextAppearance() {

		// The same branching repeats for Japanese, Korean and English. When today's dayOfWeek is 0
		// or 6 and the hour is before eventHour, the message names today at eventHour with
		// eventStageNames[eventStage]. Otherwise it names the next day at nextEventHour with
		// eventStageNames[nextEventStage]: day 6 says Sunday and any other day says Saturday. For example,
		// day 0 at hour 10 with eventHour 12 gives today at 12; day 3 gives Saturday. A null
		// name drops the bracketed part.
		return GameConfig.isJapanese
				? ((BoardState.dayOfWeek() != 0 && BoardState.dayOfWeek() != 6 || BoardState.hour() >= eventHour)
						? (BoardState.dayOfWeek() == 6
								? (eventStageNames[nextEventStage] != null
										? BoardState.concat("次回は日曜日の", nextEventHour, "時に【", eventStageNames[nextEventStage],
												"】が出現予定☆")
										: BoardState.concat("次回は日曜日の", nextEventHour, "時に出現予定☆"))
								: (eventStageNames[nextEventStage] != null
										? BoardState.concat("次回は土曜日の", nextEventHour, "時に【", eventStageNames[nextEventStage],
												"】が出現予定☆")
										: BoardState.concat("次回は土曜日の", nextEventHour, "時に出現予定☆")))
						: (eventStageNames[eventStage] != null
								? BoardState.concat("今日の", eventHour, "時に【", eventStageNames[eventStage], "】が出現予定☆")
								: BoardState.concat("今日の", eventHour, "時に出現予定☆")))
				: GameConfig.isKorean
						? ((BoardState.dayOfWeek() != 0 && BoardState.dayOfWeek() != 6
								|| BoardState.hour() >= eventHour)
										? (BoardState.dayOfWeek() == 6
												? (eventStageNames[nextEventStage] != null
														? BoardState.concat("다음은 일요일", nextEventHour, "때【",
																eventStageNames[nextEventStage], "】가 출현 예정")
														: BoardState.concat("다음은 일요일", nextEventHour, "때 출현 예정"))
												: (eventStageNames[nextEventStage] != null
														? BoardState.concat("다음은 토요일", nextEventHour, "때【",
																eventStageNames[nextEventStage], "】가 출현 예정")
														: BoardState.concat("다음은 토요일", nextEventHour, "때 출현 예정")))
										: (eventStageNames[eventStage] != null
												? BoardState.concat("오늘", eventHour, "때【", eventStageNames[eventStage],
														"】가 출현 예정")
												: BoardState.concat("오늘", eventHour, "때 출현 예정")))
						: ((BoardState.dayOfWeek() != 0 && BoardState.dayOfWeek() != 6
								|| BoardState.hour() >= eventHour)
										? (BoardState.dayOfWeek() == 6
												? (eventStageNames[nextEventStage] != null
														? BoardState.concat("[", eventStageNames[nextEventStage],
																"] will be available on ", nextEventHour,
																":00 next Sunday.")
														: BoardState.concat("Next will be available on ", nextEventHour,
																":00 next Sunday."))
												: (eventStageNames[nextEventStage] != null
														? BoardState.concat("[", eventStageNames[nextEventStage],
																"] will be available on ", nextEventHour,
																":00 next Saturday.")
														: BoardState.concat("Next will be available on ", nextEventHour,
																":00 next Saturday.")))
										: (eventStageNames[eventStage] != null
												? BoardState.concat("[", eventStageNames[eventStage],
														"] will be available on ", eventHour, ":00 today.")
												: BoardState.concat("Next will be available on ", eventHour,
														":00 today.")));

	}

	public void tick() {
	}

	public void startPlay() {
		// When a share counter reaches 11 for HELL/unlockedLevel 0 or S.HELL/unlockedLevel 1, a dialog
		// opens and none of the round resets below run.
		if (currentStage == 1 && unlockedLevel == 0 && hellProgress == 11) {
			showShareDialog();
		} else if (currentStage == 2 && unlockedLevel == 1 && superHellProgress == 11) {
			showShareDialogAlt();
		} else {
			unloadTitleSprites();
			gameState = 1;
			frameCount = 0;
			helpers.resetState();
			flashOn = true;
			resultType = 0;
			modeScrollSpeed = 0.0f;
			iconSlide = 0.0f;
			introVisible = true;
			// Clears only the first value of the first five curves; starStates needs at least five
			// rows.
			for (int i = 0; i < 5; i++) {
				starStates[i][0] = 0.0f;
			}

			// The counters, logging and date checks below run only when not continuing; the resets
			// after this block run either way.
			if (!continuing) {

				sound.play(1103);
				score = 0;
				helpers.playTimer.reset();
				playFrames = 0;
				newRecord = false;
				playedEventStage = eventStage;
				// Equals hearts, plus one when the chance was shown; after initStage's
				// hearts of 1 that gives 2.
				continuesLeft = hearts;
				if (chanceShown) {
					continuesLeft++;
				}
				launchCount++;

				if (currentStage == 0) {
					normalPlays++;
				}
				if (currentStage == 1) {
					hellPlays++;
				}
				if (currentStage == 2) {
					superHellPlays++;
				}
				if (currentStage == 3) {
					eventRecord.playCounts[0]++;
				}
				if (currentStage == 4) {
					eventRecord.playCounts[1]++;
				}
				if (currentStage == 5) {
					eventRecord.playCounts[2]++;
				}

				// Lays out n droplet rows with integer division by n. With n = 4, [0] becomes 25,
				// 50, 75, 100 and [3] becomes 300, 238, 176, 114, because 250 / 4 truncates to 62.
				// [3] then scales half of sprite width spriteRects[6][48][2], and [1] is a random
				// x that can start that far left of viewLeft.
				if (floaterAlpha > 0) {
					for (int i = 0; i < BoardState.count(floaters); i++) {
						floaters[i][0] = 100 / BoardState.count(floaters)
								+ (100 / BoardState.count(floaters)) * i;
						floaters[i][2] = GameConfig.viewHeight / 2 - 100
								+ ((GameConfig.screenHeight / 2 + 100) / BoardState.count(floaters)) * i;
						floaters[i][3] = 300 - (250 / BoardState.count(floaters)) * i;
						floaters[i][4] = dialogHost.randomInt(4);
						floaters[i][1] = GameConfig.viewLeft
								- ((spriteRects[6][48][2] / 2) * (floaters[i][3] / 100.0f))
								+ dialogHost.randomFloat(GameConfig.screenWidth
										+ ((spriteRects[6][48][2] / 2) * (floaters[i][3] / 100.0f)))
								+ dialogHost.randomFloat((spriteRects[6][48][2] / 2) * (floaters[i][3] / 100.0f));
					}
				}
				helpers.playTimer.reset();
				int year;
				int month;
				int day;
				// The date comes from the clock, or from helpers when fixedDate is 1.
				if (helpers.fixedDate == 1) {
					year = helpers.fixedYear;
					month = helpers.fixedMonth;
					day = helpers.fixedDay;
				} else {
					year = BoardState.currentYear();
					month = BoardState.currentMonth();
					day = BoardState.currentDay();
				}

				eventCheckNeeded = true;

				// With sync on, the count goes up before the date check.
				if (eventUnlocked) {
					availability.countUp();
					availability.notifyIfChanged(year, month, day);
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
				// Event plays during chance time are logged as trials. Otherwise the first event
				// play sets monthSeen, so this log with its incremented eventPlayMonths fires once
				// while monthSeen stays set (a new month clears it).
				if (eventMode && chanceActive) {
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("event"),
							BoardState.concat("trial"));
				}
				if (eventMode && !monthSeen && !chanceActive) {
					monthSeen = true;
					eventPlayMonths++;
					helpers.logEvent(BoardState.concat("play"), BoardState.concat("event"),
							BoardState.concat("playMonthCt" + eventPlayMonths));
				}
			}
			canvas.frameInterval = 20;
			helpers.clearEffects();

			// A chain side in state 2 is set back to -1 at each start.
			if (hellUnlock == 2) {
				hellUnlock = -1;
			}
			if (superHellUnlock == 2) {
				superHellUnlock = -1;
			}
			shopBlink = false;
			eventBlink = false;
			gaugeFrame = 0;
			blinkWait = 0;
			blinkFrame = 0;
			rankingBadge = false;
			cursorColumn = -1;
			int year;
			int month;
			int day;
			// The date is resolved again on every start, including the continuing path; here
			// checkDate runs without countUp.
			if (helpers.fixedDate == 1) {
				year = helpers.fixedYear;
				month = helpers.fixedMonth;
				day = helpers.fixedDay;
			} else {
				year = BoardState.currentYear();
				month = BoardState.currentMonth();
				day = BoardState.currentDay();
			}
			if (eventUnlocked) {
				availability.notifyIfChanged(year, month, day);
			}
			// The distance is set before the save and the two reloads that end every started
			// round.
			bannerDrop = 150.0f;
			saveData();
			writeSaveDataV2();
			writeModeData();
		}
	}

	void returnToTitle() {
		loadTitleSprites();
		gameState = 0;
		ticks = 0;
		frameCount = 0;
		// Here eventMode, not currentStage, decides the offset.
		if (eventMode) {
			modeScroll = -GameConfig.screenWidth;
		} else {
			modeScroll = currentStage * GameConfig.screenWidth;
		}
		fadeAlpha = 0;
		checkChance = true;
		sound.play(1105);
		sound.setCurrent(1105);
		impactSound = false;
		// At 100 percent each channel gets savedVolumes[i] unchanged, on id 1000 + i, so i = 0
		// sets id 1000; savedVolumes needs soundSlotCount entries.
		dimAlpha = 100;
		for (int i = 0; i < soundSlotCount; i++) {
			sound.setVolume(savedVolumes[i] * (dimAlpha / 100.0f), i + 1000);
		}
		rankingBadge = true;
		// A play of the mode below counts toward the next mode's unlock mark, 10.
		if (currentStage == 0 && hellProgress >= 0 && hellProgress < 10) {
			hellProgress++;
		} else if (currentStage == 1 && superHellProgress >= 0 && superHellProgress < 10) {
			superHellProgress++;
		}
		// recordState becomes 1 when the current ranked mode already has a best above zero; this
		// method never sets it back to 0.
		if (currentStage == 0 && normalBest > 0 || currentStage == 1 && hellBest > 0
				|| currentStage == 2 && superHellBest > 0) {
			recordState = 1;
		}
		checkStart();
		// Sync turns on only when at least one continue exists and skipping is allowed.
		if (shopState >= 1 && canSkip) {
			eventUnlocked = true;
		}
		config.update();
		writeSaveDataV2();
		helpers.backToTitle();
		effects.resumeAds();
		// The countdown is set only when this return posted the cut-in (every CUTinGAME returns);
		// the banners are shown unless banner 0 holds an ad or purchased[2] is set.
		if (effects.countGameCutin()) {
			adCountdown = 5;
		}
		resultMessage = dialogHost.randomInt(3);
		resultColor = dialogHost.randomInt(BoardState.count(resultColors));
		if (!effects.hasBanner0() && !purchase.purchased[2]) {
			effects.showAllBanner();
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

	/*
	 * Holds the game's shared state and drawing helpers: score, stage and bonus counters, sprite frame
	 * tables, ad-icon layout and dialog state, with methods that draw digits, text and sprite frames
	 * through canvas. A frame entry is four ints whose first two feed drawImage as the source offset
	 * and last two as the source size, and most helpers draw at half that size. Counters are read in a
	 * fixed order by loadRecords and zeroed together by resetCounters, while syncSettings exchanges
	 * the banner and target fields through a writer and reader pair. updateAndDraw runs per frame for
	 * the dialog button row.
	 */

    /**
     * Text is chosen with Japanese checked before Korean and English as the fallback, and each
     * string passes through BoardState.concat before the dialog gets it. After showing the dialog it
     * copies the current stage's level into currentTarget, so currentStage must be a valid index
     * into loadedLevels, and sets resultScore from launchCount before loading save data.
     */
    public void showRateDialog() {
        if (GameConfig.isJapanese) {
            bodyText = BoardState.concat(new Object[]{"\u3088\u308a\u826f\u3044\u30b2\u30fc\u30e0\u306e\u3054\u63d0\u4f9b\u3092\u3081\u3056\u3057\u3066\n\u4eca\u5f8c\u3082\u304c\u3093\u3070\u308a\u307e\u3059\uff01\n\u5fdc\u63f4\u3044\u305f\u3060\u3051\u307e\u3059\u3068 \u3059\u3054\u304f\u5e78\u305b\u3067\u3059\uff01\n\n(\uff40((\u30a8)\u00b4) \u958b\u767a\u30c1\u30fc\u30e0"});
            confirmLabel = BoardState.concat(new Object[]{"\u30ec\u30d3\u30e5\u30fc\u30da\u30fc\u30b8\u306b\u884c\u304f"});
            cancelLabel = BoardState.concat(new Object[]{"\u65ad\u308b"});
        } else if (GameConfig.isKorean) {
            bodyText = BoardState.concat(new Object[]{"\ub354\uc6b1 \uc88b\uc740 \uac8c\uc784\uc744 \uc81c\uacf5\ud558\uae30 \uc704\ud574\n\uc55e\uc73c\ub85c\ub3c4 \ub178\ub825\ud558\uaca0\uc2b5\ub2c8\ub2e4!\n\ub9ce\uc740 \uc751\uc6d0 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4!"});
            confirmLabel = BoardState.concat(new Object[]{"\uac70\uc808\ud558\ub2e4"});
            cancelLabel = BoardState.concat(new Object[]{"\uac70\uc808\ud558\ub2e4"});
        } else {
            bodyText = BoardState.concat(new Object[]{"We try our best to improve our games!\nThank you for your support!"});
            confirmLabel = BoardState.concat(new Object[]{"REVIEW"});
            cancelLabel = BoardState.concat(new Object[]{"Refusing"});
        }
        dialogHost.showDialog(new ContinueGameTask(this, null, bodyText, confirmLabel, cancelLabel, null));
        bannerState = 2;
        currentTarget = loadedLevels[currentStage];
        resultScore = launchCount;
        writeSaveDataV2();
    }

    /**
     * Icons are laid out only when ads are loaded, the UI is ready and at least three plays have
     * passed, unless DebugFlags.enabled. With both margins at 0 and no large screen, the
     * rectangles are 60 by 60 at top 105, with x at 5 and 80 on the left and at viewWidth minus 65
     * and viewWidth minus 140 on the right.
     */
    void layoutAdIcons() {
        adIconsShown = 0;
        if (effects.canShowIcon() && dialogHost.isReady() && (resultCount >= 3 || DebugFlags.enabled)) {
            float left = 5.0f + GameConfig.marginX;
            float insetX = GameConfig.marginX;
            float right = GameConfig.viewWidth + insetX;
            float top = GameConfig.marginY + 100.0f + 5.0f;
            if (config.largeScreen) {
                // Large screens push the row below a taller area that includes half the ad height.
                top = GameConfig.marginY + 260.0f + GameConfig.adHeight / 2 + 5.0f + 15.0f;
            }
            // two icons on the left edge, two on the right edge
            float[][] rects = {{left, top, 60.0f, 60.0f}, {left + 15.0f + 60.0f, top, 60.0f, 60.0f},
                    {right - 5.0f - 60.0f, top, 60.0f, 60.0f}, {right - 20.0f - 2.0f * 60.0f, top, 60.0f, 60.0f}};
            // Outside a game all four slots are offered; in a game only the two left slots and
            // only with compactLayout, otherwise the count stays 0.
            if (!inGame) {
                adIconsShown = effects.moveIcons(rects, 4);
            } else if (config.compactLayout) {
                adIconsShown = effects.moveIcons(rects, 2);
            }
        }
    }

    /**
     * One full sine period spans width: with width 8, an angle of 2 gives sin of pi over 2, which
     * is 1, and an angle of 4 gives 0. The angle is in the same units as width.
     */
    public float sineWave(float width, float angle) {
        return FloatMath.sin(3.1415927f * angle / (width / 2.0f));
    }

    /**
     * Digit spacing is half the source width of the first frame on sheet 6.
     */
    public float drawNumberShadow(int value, float x, float y, String align, int r, int g, int b, int alpha) {
        return drawNumberOutlined(value, x, y, align, r, g, b, alpha, spriteRects[6][0][2] / 2);
    }

    /**
     * The white pass uses blend mode 1 and digit frames 0 to 9 of sheet 6, then mode 0 is restored
     * before the colored pass draws frames 12 to 21 one pixel down and right; the result is the
     * colored pass's return value.
     */
    float drawNumberOutlined(int value, float x, float y, String align, int r, int g, int b, int alpha, float sc) {
        // white pass first, then the colored digits offset by one pixel
        canvas.setColor(255.0f, 255.0f, 255.0f, alpha);
        canvas.setBlend(1);
        drawNumberDigits(0, 6, 0, value, x, y, align, sc);
        canvas.setBlend(0);
        canvas.setColor(r, g, b, alpha);
        return drawNumberDigits(0, 6, 12, value, x + 1.0f, y + 1.0f, align, sc);
    }

    /**
     * Only index 1 takes its digit step from shopSpriteRects; indices 0 and 2 both step by half the
     * width of spriteRects[sheet][firstFrame].
     */
    public float drawNumber(int index, int sheet, int firstFrame, int value, float x, float y, String align) {
        return index == 1 ? drawNumberDigits(index, sheet, firstFrame, value, x, y, align, shopSpriteRects[sheet][firstFrame][2] / 2)
                : drawNumberDigits(index, sheet, firstFrame, value, x, y, align, spriteRects[sheet][firstFrame][2] / 2);
    }

    /**
     * The number is split by repeated value % 10 and value / 10, and each digit picks frame
     * firstFrame plus that digit, so the ten digit frames must follow firstFrame in order. With
     * value 305, sc 10 and align "0", the digits 5, 0 and 3 land at offsets 20, 10 and 0, reading
     * 305 from x, and the method returns x plus 30. With align "1" the offsets are minus 10, minus
     * 20 and minus 30, so the number ends at x and the return is x minus 30. With align "2" they
     * are 5, minus 5 and minus 15, centring it on x.
     */
    public float drawNumberDigits(int index, int sheet, int firstFrame, int value, float x, float y, String align, float sc) {
        int length = ("" + value).length();
        int offset = 0;
        // digits are drawn from the lowest one upwards
        for (int digit = 0; digit < length; digit++) {
            if (BoardState.equalsText(align, "0")) {
                offset = (int) ((length - digit - 1) * sc);
            }
            if (BoardState.equalsText(align, "1")) {
                offset = (int) ((length - digit - 1) * sc - length * sc);
            }
            if (BoardState.equalsText(align, "2")) {
                offset = (int) ((length - digit - 1) * sc - length * sc / 2.0f);
            }
            if (index == 0) {
                drawFrameSized(index, sheet, firstFrame + value % 10, x + offset, y, spriteRects[sheet][firstFrame][2] / 2, spriteRects[sheet][firstFrame][3] / 2);
            }
            if (index == 1) {
                drawFrameSized(index, sheet, firstFrame + value % 10, x + offset, y, shopSpriteRects[sheet][firstFrame][2] / 2, shopSpriteRects[sheet][firstFrame][3] / 2);
            }
            if (index == 2) {
                drawFrameSized(index, sheet, firstFrame + value % 10, x + offset, y, helpers.tileFrameValue(sheet, firstFrame, 2) / 2, helpers.tileFrameValue(sheet, firstFrame, 3) / 2);
            }
            value /= 10;
        }
        // This step width only feeds the return for aligns other than "0" and "1".
        int frameWidth = index == 0 ? spriteRects[sheet][firstFrame][2] / 2 : 0;
        frameWidth = index == 1 ? shopSpriteRects[sheet][firstFrame][2] / 2 : frameWidth;
        frameWidth = index == 2 ? helpers.tileFrameValue(sheet, firstFrame, 2) / 2 : frameWidth;
        return BoardState.equalsText(align, "0") ? length * sc + x : BoardState.equalsText(align, "1") ? offset + x : length * frameWidth;
    }

    /**
     * The first drawText call, at x 0 and align "0", returns the text's width. If it is 200 and
     * limit is 150, sc becomes 0.75 and the scale is set to 75 around x and y; text that already
     * fits keeps scale 100. The scale is set back to 100 at the returned end position.
     */
    float drawScaledText(String s, float x, float y, float limit, String style, String align) {
        // measure the text first, then shrink it to fit the limit
        float w = drawText(s, 0.0f, GameConfig.lineHeight * 2.0f, null, "0");
        float sc = 1.0f;
        if (w > limit) {
            sc = limit / w;
        }
        canvas.setScale(x, y, 100.0f * sc, sc * 100.0f);
        float ox = drawText(s, x, y, null, align);
        canvas.setScale(ox, y, 100.0f, 100.0f);
        return ox;
    }

    float drawText(String s, float x, float y, String style, String align) {
        return drawTextAligned(s, x, y, style, align, 20, 1.0f);
    }

    /**
     * Sets the font size even when s is null, in which case nothing is drawn and offX comes back
     * unchanged. The text is drawn from its cached text sprite scaled by scale, centred on offX
     * for align "2", ending at offX for "1", and starting there otherwise.
     */
    public float drawTextAligned(String s, float offX, float y, String style, String align, int fontSize, float scale) {
        canvas.fontSize = fontSize;
        if (s != null) {
            float width = canvas.measureText(s, null) * scale;
            int spriteIndex = canvas.textSpriteIndex(s, null);
            float startX;
            if (BoardState.equalsText(align, "2")) {
                startX = offX - width / 2.0f;
            } else {
                startX = offX;
            }
            float drawX = BoardState.equalsText(align, "1") ? startX - width : startX;
            canvas.drawImage(canvas.textSprites[spriteIndex], drawX, y, canvas.textSprites[spriteIndex].getWidth() * scale, canvas.textSprites[spriteIndex].getHeight() * scale, 0.0f, 0.0f, canvas.textSprites[spriteIndex].getWidth(), canvas.textSprites[spriteIndex].getHeight());
            // For "0" the return is the x just past the text, for "1" the x of its left edge.
            if (BoardState.equalsText(align, "0")) {
                offX += width;
            } else if (BoardState.equalsText(align, "2")) {
                offX = 0.0f + width / 2.0f;
            } else if (BoardState.equalsText(align, "1")) {
                offX -= width;
            }
        }
        return offX;
    }

    /**
     * String.split treats separator as a regular expression, and its limit of 0 drops trailing
     * empty pieces. Only the first min(limit, pieces) entries are written, so parts needs at least
     * that many slots; "a,b,c" with "," and limit 2 fills a and b and returns 2.
     */
    int splitInto(String[] parts, String text, String separator, int limit) {
        String[] pieces = text.split(separator, 0);
        int length = pieces.length;
        if (length <= limit) {
            limit = length;
        }
        for (int i = 0; i < limit; i++) {
            parts[i] = pieces[i];
        }
        return limit;
    }

    public void openFacebookPage() {
        // Opens a fixed web page through dialogHost.
        dialogHost.openUrl("http://ja-jp.facebook.com/");
    }

    public void updateAndDraw(float dt) {
        // Idle time is read before touch.update so it reflects the time before this frame's input.
        float touchIdle = config.touch.idleTime();
        config.touch.update();
        canvas.fontSize = 16;
        // a press counts only when it starts on this frame
        boolean pressed = lastPressX == 0.0f && config.touch.press.x != 0.0f;
        // A press that comes less than 100 idle units after the previous touch is dropped.
        if (touchIdle < 100.0f) {
            pressed = false;
        }
        lastPressX = config.touch.press.x;
        float touchX = config.touch.position.x;
        float touchY = config.touch.position.y;
        // Only dialog choice 0 is handled; other values skip both hit testing and drawing.
        if (pendingDialog == 0) {
            int buttonCount;
            if (config.hasThirdOption) {
                buttonCount = 3;
            } else {
                buttonCount = 2;
            }
            // Button spacing is half the width of the first button frame plus 20, and the row is
            // centred on screen width. With width 480, spacing 60 and three buttons the centres
            // are at 180, 240 and 300, each hit box reaching 30 to either side.
            float spacing = spriteRects[9][0][2] / 2 + 20;
            if (pressed) {
                for (int i = 0; i < buttonCount; i++) {
                    // The vertical hit box runs from half the screen height plus 5, less half the
                    // spacing and 20, to half the screen height plus 5 plus half the spacing.
                    if (touchX >= GameConfig.screenWidth / 2 - (buttonCount - 1) * spacing / 2.0f + i * spacing - spacing / 2.0f
                            && touchX <= GameConfig.screenWidth / 2 - (buttonCount - 1) * spacing / 2.0f + i * spacing + spacing / 2.0f
                            && touchY >= GameConfig.screenHeight / 2 + 5 - spacing / 2.0f - 20.0f && touchY <= GameConfig.screenHeight / 2 + 5 + spacing / 2.0f) {
                        // Each hit marks its button and posts event 3, then breaks out so a single
                        // press picks at most one button.
                        if (i == 0) {
                            menuRequests[0] = true;
                            dialogHost.postEvent(3);
                            break;
                        }
                        if (i == 1) {
                            menuRequests[1] = true;
                            dialogHost.postEvent(3);
                            break;
                        }
                        if (i == 2 && config.hasThirdOption) {
                            menuRequests[2] = true;
                            dialogHost.postEvent(3);
                            break;
                        }
                        sound.play(1100);
                    }
                }
            }
            float offsetY = dialogStyle * 10;
            for (int i = 0; i < buttonCount; i++) {
                // Compact layout places the row at a fixed y of 135; otherwise it sits 25 above
                // the screen's vertical centre, both shifted by dialogStyle.
                if (config.compactLayout) {
                    drawPanel(sprites[9], spriteRects[9][i], GameConfig.screenWidth / 2 - (buttonCount - 1) * spacing / 2.0f + i * spacing, 135.0f + offsetY);
                } else {
                    drawPanel(sprites[9], spriteRects[9][i], GameConfig.screenWidth / 2 - (buttonCount - 1) * spacing / 2.0f + i * spacing, GameConfig.screenHeight / 2 - 25 + offsetY);
                }
            }
        }
    }

    /**
     * Sets the same counters that loadRecords reads to the given value, except normalPlaySeconds,
     * hellPlaySeconds, superHellPlaySeconds, superHellProgress, bombCount2 and coinCount, which keep their values. currentStage
     * is static, so every instance sees the change.
     */
    void resetCounters(int points) {
        this.normalBest = points;
        hellBest = points;
        superHellBest = points;
        lastBest = points;
        unlockedLevel = points;
        currentStage = points;
        shopState = points;
        hitPoints = points;
        launchCount = points;
        normalPlays = points;
        hellPlays = points;
        superHellPlays = points;
        hellUnlock = points;
        superHellUnlock = points;
        hellLockTime = points;
        superHellLockTime = points;
        bestStage = points;
        bestTime = points;
        hellProgress = points;
        bestCombo = points;
        noticePromptLaunch = points;
        bonusA = points;
        bonusB = points;
        bonusBase = points;
        credits = points;
        comboLevel = points;
        normalTotal = points;
        hellTotal = points;
        superHellTotal = points;
    }

    void setChannelVolume(int volume, int channel) {
        // The 100.0f divisor keeps the percentage from being cut by integer division; volume 80 at
        // 50 percent becomes 40.
        sound.setVolume(volume * (dimAlpha / 100.0f), channel);
    }

    public void drawSheetImage(int sheet, int frame, float x, float y, float width, float height) {
        // Source rectangle values come from helpers.sheetFrameValue and the sprite is drawn at the
        // width and height the caller gives, with no halving.
        canvas.drawImage(helpers.sheetSprites[sheet], x, y, width, height, helpers.sheetFrameValue(sheet, frame, 0), helpers.sheetFrameValue(sheet, frame, 1), helpers.sheetFrameValue(sheet, frame, 2), helpers.sheetFrameValue(sheet, frame, 3));
    }

    /**
     * Draws at half the source size taken from the table that index selects; an index outside 0 to
     * 2 draws nothing.
     */
    public void drawFrame(int index, int sheet, int frame, float x, float y) {
        if (index == 0) {
            drawFrameSized(index, sheet, frame, x, y, spriteRects[sheet][frame][2] / 2, spriteRects[sheet][frame][3] / 2);
        }
        if (index == 1) {
            drawFrameSized(index, sheet, frame, x, y, shopSpriteRects[sheet][frame][2] / 2, shopSpriteRects[sheet][frame][3] / 2);
        }
        if (index == 2) {
            drawFrameSized(index, sheet, frame, x, y, helpers.tileFrameValue(sheet, frame, 2) / 2, helpers.tileFrameValue(sheet, frame, 3) / 2);
        }
    }

    /**
     * Index 0 pairs sprites with spriteRects, index 1 pairs tempSprites with shopSpriteRects, and index 2
     * takes the sprite and source rectangle from helpers' tile data.
     */
    public void drawFrameSized(int index, int sheet, int frame, float x, float y, float width, float height) {
        if (index == 0) {
            canvas.drawImage(sprites[sheet], x, y, width, height, spriteRects[sheet][frame][0], spriteRects[sheet][frame][1], spriteRects[sheet][frame][2], spriteRects[sheet][frame][3]);
        }
        if (index == 1) {
            canvas.drawImage(tempSprites[sheet], x, y, width, height, shopSpriteRects[sheet][frame][0], shopSpriteRects[sheet][frame][1], shopSpriteRects[sheet][frame][2], shopSpriteRects[sheet][frame][3]);
        }
        if (index == 2) {
            canvas.drawImage(helpers.tileSprites[sheet], x, y, width, height, helpers.tileFrameValue(sheet, frame, 0), helpers.tileFrameValue(sheet, frame, 1), helpers.tileFrameValue(sheet, frame, 2), helpers.tileFrameValue(sheet, frame, 3));
        }
    }

    public void showMessage(String message) {
        dialogHost.showMessage(message);
    }

    public void drawShadowText(String s, float x, float y, float r, float g, float b, float a, float shadowR, float shadowG, float shadowB,
            float shadowA) {
        // Left aligned with no style.
        drawShadowTextAligned(s, x, y, null, "0", r, g, b, a, shadowR, shadowG, shadowB, shadowA);
    }

    public void drawShadowTextAligned(String s, float x, float y, String style, String align, float r, float g, float b, float a,
            float shadowR, float shadowG, float shadowB, float shadowA) {
        // shadow drawn three times around the text, then the text itself
        canvas.setColor(shadowR, shadowG, shadowB, shadowA);
        helpers.drawPlainText(s, 1.0f + x, 0.0f + y, align);
        helpers.drawPlainText(s, 0.0f + x, 1.0f + y, align);
        helpers.drawPlainText(s, 1.0f + x, 1.0f + y, align);
        canvas.setColor(r, g, b, a);
        helpers.drawStyledText(s, x, y, style, align);
        // The color is reset to opaque white so later draws are not tinted.
        canvas.setColor(255.0f, 255.0f, 255.0f, 255.0f);
    }

    public void onAction(String productId, int index) {
        // Both arguments are ignored; every call runs the same three steps.
        update();
        collectActiveIndices();
        sound.play(1107);
    }

    public void drawSprite(Sprite sprite, int[] frame, float x, float y) {
        // Draws at half the frame's source size with x and y as the top-left corner.
        drawSpriteSized(sprite, frame, x, y, frame[2] / 2.0f, frame[3] / 2.0f);
    }

    public void drawSpriteScaled(Sprite sprite, int[] frame, float x, float y, float scale) {
        // Centres the sprite on x and y: a frame 40 wide at scale 1 is drawn 20 wide starting 10
        // left of x.
        drawSpriteSized(sprite, frame, x - frame[2] * scale / 4.0f, y - frame[3] * scale / 4.0f, frame[2] * scale / 2.0f, frame[3] * scale / 2.0f);
    }

    public void drawSpriteSized(Sprite sprite, int[] frame, float x, float y, float width, float height) {
        canvas.drawImage(sprite, x, y, width, height, frame[0], frame[1], frame[2], frame[3]);
    }

    /**
     * Each readNumber call reads the next value, so the order of these assignments must match the
     * order in which values were written.
     */
    void loadRecords(Record record) {
        // read order matches the saved order; missing values become 0
        Number number = dialogHost.readNumber(record);
        normalBest = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellBest = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellBest = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        lastBest = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        unlockedLevel = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        currentStage = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        shopState = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hitPoints = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        launchCount = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        normalPlays = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellPlays = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellPlays = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellUnlock = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellUnlock = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellLockTime = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellLockTime = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bestStage = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bestTime = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellProgress = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bestCombo = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        noticePromptLaunch = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bonusA = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bonusB = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bonusBase = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        credits = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        comboLevel = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        normalPlaySeconds = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellPlaySeconds = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellPlaySeconds = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        normalTotal = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        hellTotal = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellTotal = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        superHellProgress = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        bombCount2 = number == null ? 0 : number.intValue();
        number = dialogHost.readNumber(record);
        coinCount = number == null ? 0 : number.intValue();
    }

    /**
     * A nested call only flushes the writer and releases the reader, so both are still closed out
     * while the outer call keeps its values. Each sync call gets the current field and returns the
     * new value, and the five calls must keep the same order on both sides of the exchange.
     */
    void syncSettings(RecordWriter writer, Record reader) {
        // guard against re-entry while a sync is already running
        if (syncing) {
            dialogHost.closeWriter(writer);
            dialogHost.closeReader(reader);
        } else {
            syncing = true;
            eventMode = helpers.syncFlag(eventMode, writer, reader);
            noRecords = helpers.syncFlag(noRecords, writer, reader);
            bannerState = helpers.syncInt(bannerState, writer, reader);
            currentTarget = helpers.syncInt(currentTarget, writer, reader);
            resultScore = helpers.syncInt(resultScore, writer, reader);
            dialogHost.closeWriter(writer);
            dialogHost.closeReader(reader);
            syncing = false;
        }
    }

    /**
     * Stage levels are copied only when retFrame is true, and loadedLevels needs at least
     * stageCount entries; animArray is not read and the result is false on every path.
     */
    public boolean loadStageTable(int animArray, boolean retFrame) {
        if (retFrame) {
            for (int i = 0; i < config.stageList.size; i++) {
                loadedLevels[i] = effectPlayer.levels[i];
            }
            // cursorColumn takes the level of the current stage, so currentStage must lie within
            // the copied range.
            cursorColumn = loadedLevels[currentStage];
            return false;
        }
        return false;
    }

    /**
     * The third button of the share row: the LINE share, with the given text (none here).
     */
    void shareOnLine(String text) {
        helpers.openLine(text != null ? text : "");
    }

    /**
     * Back on the plain title screen: the device menu's items are dropped.
     */
    void resetMenu() {
        dialogHost.clear();
    }

    /**
     * A play has ended: the main sheets must be loaded for the impact and the result.
     */
    void prepareResult() {
        loadMainSprites();
    }

    /**
     * The shop's list of shown products, one slot per product, and each product's flags, texts
     * and picture from the catalogue (after initStage made the purchase arrays and PurchaseData).
     */
    void initLayout() {
        activeIndices = new int[config.productList.size];
        itemSprites = new int[buttons.length][];
        itemLayouts = new int[buttons.length][];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].apply(this, i);
        }
    }

    /**
     * Reads the v2 data back: the share-to-unlock step, the rate prompt and the monthly counters.
     */
    void initPanels() {
        readSaveDataV2();
    }
}
