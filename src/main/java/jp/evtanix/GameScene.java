/*
 * Holds the state of one game scene along with the constant tables it draws and animates from;
 * apart from field initializers and one static initializer it has no behaviour. The static block
 * runs once, when the class is first loaded, and fills in sprite-sheet rectangles, two sparse
 * integer maps, motion and easing curves, and zeroed colour and count grids. Static fields belong
 * to the class, so every GameScene instance reads and writes the same copies, and a change made
 * through one scene is seen through all the others. Instance fields start at Java defaults (0,
 * false, null) unless they have an initializer, and the collaborator references at the end stay
 * null until something assigns them.
 */
package jp.evtanix;

import jp.obdeTia.AdController;
import jp.obdeTia.BoardState;
import jp.obdeTia.DialogManager;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.Renderer;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Sprite;

import play_billing.purchase.Purchase;

/**
 * The static final arrays are final only as references, so any code that holds them can still
 * overwrite their elements; only the reassignment of the array itself is prevented.
 */
public class GameScene {
   public static int frameCount;
   public static int currentStage;
   public static float scrollOffset;
   public static boolean blinkOn;
   public static boolean blinkPhase;
   public static int comboCount;
   public static float effectX;
   public static float effectY;
   public static int lives;
   public static boolean clearing;
   public static int difficulty2;
   /**
    * Indexed as [sheet][slot][x, y, width, height]. In sheet 0, slots 12 and 13 are {1, 276, 39,
    * 28} and {41, 276, 33, 28}, so the second starts at 1 + 39 + 1 = 41, one pixel of padding past
    * the first. There are ten sheets, and their slot counts differ, so a slot index that is valid
    * for one sheet can be out of range for another.
    */
   public static int[][][] spriteRects;
   /**
    * One sheet of 30 rectangles in the same x, y, width, height layout, reached as
    * altNumberSprites[0][slot]. Slots 18 to 27 are ten equal 39x39 cells on row y 550 that step by
    * 40, so cell k of that run sits at x = 1 + 40k, for example x = 121 for slot 21.
    */
   public static int[][][] altNumberSprites;
   public static int gameState;
   /**
    * Sparse table of 126 entries. Only the 24 indices set in the static block hold 1 or 2, and
    * every other entry keeps Java's default 0. A lookup on any unlisted index from 0 to 125
    * therefore yields 0, while index 126 or above throws ArrayIndexOutOfBoundsException.
    */
   public static int[] bonusMap;
   /**
    * Sparse table of 140 entries whose 40 set values all lie between 17 and 21. Every set index is
    * 0 or 6 modulo 7, so read in groups of seven only the first and last slot of a group is
    * non-zero. For example, the group spanning 133..139 holds 19 at 133 and 21 at 139.
    */
   public static int[] itemLayout;
   /**
    * Set to true inside the static initializer, which finishes before any other class can read the
    * field, so outside readers see true unless other code resets it.
    */
   public static boolean initialized;
   public static int particleCount;
   /**
    * 18 steps. The first nine are the negated triangular numbers 1, 3, 6 ... 45, and the last nine
    * mirror them as positives. Each half therefore sums to 165 in magnitude, and applying all 18
    * in order as increments leaves a net change of zero.
    */
   public static final int[] jumpOffsets;
   public static final float[][] bounceFactors;
   /**
    * Twelve rows of six ints each, the same count as the twelve pairs in bounceFactors and the
    * twelve values in swayOffsets. Any index shared between these tables must stay below 12.
    */
   public static final int[][] pieceParams;
   /**
    * Ten x/y pairs ending in {0, 0}. Added up in order they total x = 40 and y = -60, so using
    * them as cumulative offsets does not bring a position back to where it started.
    */
   public static final int[][] offsetTable;
   /**
    * Allocated in the static block as 7 rows of 5 floats, all 0.0 until other code writes them.
    * Being non-final, the outer reference can also be replaced.
    */
   public static float[][] dropletRows;
   public static int dropletAlpha;
   /**
    * 15 factors that start and end at exactly 1.0. They dip to 0.865 at index 4, rise past 1.0 to
    * 1.035 at indices 10 and 11, then settle back. Stepping through the table first undershoots
    * and then overshoots the starting value before returning to it.
    */
   public static final float[] easeCurve;
   public static int fadeRed;
   public static int fadeGreen;
   public static int fadeBlue;
   public static int bonusCounter;
   /**
    * Allocated as 3 rows of 5 ints, all starting at 0.
    */
   public static int[][] rowCounts;
   /**
    * Two rows of 18 values, the same length as jumpOffsets and bounceOffsets. Row 0 rises in steps
    * of 0.2 from 0.0 to 1.0 over indices 0 to 5 and holds 1.0 after that. Row 1 jumps from 0.0 to
    * 7.0, falls to 0.8 by index 4, climbs to 1.3 at index 7, then drops by 0.03 per step to finish
    * at 1.0.
    */
   public static final float[][] animTable;
   public static int itemCount;
   /**
    * This field and the three after it are 3x4 int grids that the static block allocates
    * zero-filled. Being static, each grid is one set of values shared by every scene.
    */
   public static int[][] bgColorStart;
   public static int[][] bgColorShift;
   public static int[][] bgColorEnd;
   public static int[][] bgColorAux;

   public boolean boosted;
   public Background background;
   public float posX;
   public float posY;
   public float downX;
   public int hitCount;
   public int marginBottom;
   public float angle;
   public boolean soldOut;
   public int selectedItem;
   public int bonusA;
   public int bonusB;
   public int bonusBase;
   float bgScrollX;
   float bgScrollY;
   public int songId;
   public boolean dirty;
   public int slotIndex;
   public int bestScore;
   public int normalPlayCount;
   public int colIndex;
   public int bonusCount;
   public int elapsedFrames;
   public int endDelay;
   public int hintLimit;
   public float downY;
   public float speedY;
   public float acceleration;
   public boolean touching;
   public boolean released;
   public boolean released2;
   public boolean downHeld;
   public boolean fireHeld;
   public int hitPoints;
   public int continues;
   public int credits;
   public int elapsedA;
   public int elapsedB;
   public int[] activeIndices;
   public int activeCount;
   public int elapsedC;
   public int fadeTimer;
   public int elapsedD;
   public int itemAnimFrame;
   public int itemSpacing;
   public int marginRight;
   public int blinkTimer;
   public int moveLeftDir;
   public int altShareTimer;
   public int chainLeft;
   public int chainRight;
   public boolean eventRunning;
   public boolean eventPending;
   public boolean eventClosing;
   public boolean eventActive;
   public int cursorIndex;
   public int animSpeed;
   public int animLoops;
   int lastFrame;
   public int chainCount2;
   public boolean cleared;
   public boolean autoPlay;
   public int bestScore3;
   public float scale;
   public int difficulty;
   public float alpha;
   int fadeLevel;
   public int bossPhase;
   public int bossHitPoints;
   public int bestLevel;
   public int bonusLives;
   public int clearAnimFrame;
   public int clearBannerX;
   public boolean chanceShown;
   public float chanceTimer;
   int mergedA;
   public int comboLevel;
   public int coinCount2;
   public boolean canJump;
   public int hintCount;
   public int animFrame2;
   public boolean bannerVisible2;
   int animationTime;
   public boolean bannerSlide;
   public SceneView sceneView;
   public SceneController sceneController;
   public int[][] tileMap;
   public int[][] tileFlags;
   public SceneObject[] sceneObjects;
   public boolean eventMode;
   public int selectedRow;
   public int selectedColumn;
   public int cursorState;
   /**
    * These flags and counters have explicit initializers, so a new scene starts unpaused, active
    * and with no touches counted, whatever state an earlier instance left in the static fields.
    */
   public boolean paused = false;
   int frameStep = 0;
   public boolean active = true;
   public int touchCount = 0;
   /**
    * Twelve values with a period of eight: 2.8, 3.0, 1.5, 0.0, then the same magnitudes negated,
    * then the first four again. Index 8 therefore equals index 0, and a counter taken modulo 8 or
    * modulo 12 yields the same value for indices 0 to 7.
    */
   public final float[] swayOffsets = {2.8F, 3.0F, 1.5F, 0.0F, -2.8F, -3.0F, -1.5F, 0.0F, 2.8F, 3.0F, 1.5F, 0.0F};
   /**
    * 18 values, none above zero. They reach -5.0 at index 3 and return to 0.0 at indices 7, 13 and
    * 17. Each return is followed by a shallower dip, first -2.0 and then -1.0, so the offsets
    * shrink over the sequence.
    */
   public final float[] bounceOffsets = {-2.7F, -4.8F, -4.9F, -5.0F, -4.9F, -2.3F, -0.1F, 0.0F, -0.6F, -1.8F, -2.0F,
         -0.6F, -0.1F, 0.0F, -0.5F, -1.0F, -0.1F, 0.0F};
   // RGB tints
   public final int[][] highlightColors = {{140, 255, 140}, {140, 140, 255}, {255, 255, 140}, {255, 140, 255},
         {140, 255, 255}};
   /**
    * Three empty slots; each label is null until assigned.
    */
   public String[] labels = new String[3];
   public boolean enabled = true;
   public String currentMessage = null;
   boolean titleVisible = true;
   /**
    * Ten slots allocated empty. The array exists, but each element is null until a Sprite is
    * stored in it.
    */
   public Sprite[] sprites = new Sprite[10];
   /**
    * A single slot, null until assigned.
    */
   Sprite[] overlaySprites = new Sprite[1];
   boolean textReady = false;
   String titleText = null;
   String messageText = null;
   String subText = null;
   String captionText = null;
   String footerText = null;
   int lineCount = 4;
   float textX = 0.0F;
   float textY = 0.0F;
   int textIndex = 0;
   int textLength = 0;
   float textScale = 0.0F;
   /**
    * Three line slots, each null until text is placed in them.
    */
   String[] textLines = new String[3];
   public String[][] textPages;
   public int waitFrames;
   public boolean hasShopPass;
   public int layerCount;
   public int lastKey;
   public boolean exiting;
   public int clickCount;
   boolean exitRequested;
   boolean isAnimating;
   public int bonusPoints;
   public int bonusNormal;
   public int bestNormal;
   public int bestCount;
   public int bestSHell;
   public int bestCombo;
   public int bestTime;
   public int bestStage;
   public int bonusFlag;
   public int bonusMax;
   public int bonusMin;
   public int bonusLayer;
   public int bestScore2;
   public boolean[] bestFlags;
   public boolean eventScoreSavedFlag;
   public boolean bestFlagsSet;
   public float bgShift;
   int bgShakeSign;
   float bgShakeAmount;
   public int bombCount;
   public boolean bgmOn;
   public boolean eventArmed;
   public int animFrame;
   public boolean isSyncEnabled;
   public boolean canSkip;
   int clockA;
   int clockB;
   int clockC;
   int clockD;
   int eventMinScore;
   public int clockE;
   boolean eventCheckNeeded;
   public int currentDay;
   public int levelBonus;
   public int dayIndex;
   public int chapter;
   int chapterStart;
   int chapterEnd;
   String[] eventNames;
   int lastEventB;
   int lastEventA;
   public int bannerState;
   public boolean fieldVisible;
   public int cursorColumn;
   public int currentTarget;
   public int resultScore;
   public int heartPresent;
   public int[] loadedLevels;
   public int maxCombo;
   public int bombCount2;
   public boolean bannerVisible;
   public int coinCount;
   public int continueCooldown;
   public boolean releaseOk;
   boolean adShown;
   public boolean keyUp;
   public boolean creditsOpen;
   public float[][] curveA;
   public float[][] curveB;
   public float curveScale;
   public float curveOffset;
   public String hintText;
   public int hintFrame;
   public int hintTimer;
   public float[][] animCurves;
   public int[][] eventThresholds;
   public boolean isVisible;
   public int[] itemIds;
   String notificationTitle;
   public boolean helpOpen;
   boolean syncing;
   boolean confirmOpen;
   boolean endPending;
   boolean endDone;
   boolean endBlink;
   int dialogChoice;
   float dialogDelay;
   int dialogButtons;
   boolean[] buttonEnabled;
   boolean dialogShown;
   int dialogStage;
   /**
    * None of these collaborator references has an initializer, so each is null on a new instance,
    * and any call through one before it is assigned throws NullPointerException.
    */
   GameConfig config;
   BoardState boardState;
   GlRenderer glRenderer;
   SoundPlayer soundPlayer;
   Renderer renderer;
   DialogManager dialogManager;
   Purchase purchase;
   AdController adController;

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
      altNumberSprites = new int[][][]{{{1, 1, 344, 216}, {1, 218, 344, 216}, {346, 1, 336, 216}, {346, 218, 336, 216},
            {683, 1, 336, 216}, {1, 590, 428, 216}, {1, 807, 428, 216}, {707, 218, 316, 163}, {764, 382, 259, 160},
            {603, 435, 160, 93}, {1, 435, 403, 39}, {1, 475, 284, 40}, {1, 516, 37, 31}, {39, 516, 50, 31},
            {90, 516, 48, 31}, {139, 516, 55, 32}, {195, 516, 32, 32}, {228, 516, 32, 32}, {1, 550, 39, 39},
            {41, 550, 39, 39}, {81, 550, 39, 39}, {121, 550, 39, 39}, {161, 550, 39, 39}, {201, 550, 39, 39},
            {241, 550, 39, 39}, {281, 550, 39, 39}, {321, 550, 39, 39}, {361, 550, 39, 39}, {286, 475, 39, 39},
            {326, 475, 120, 34}}};
      // The assignment repeats Java's default of 0. Being static, it is a single value shared by
      // every scene rather than one per instance.
      gameState = 0;
      bonusMap = new int[126];
      bonusMap[6] = 1;
      bonusMap[7] = 2;
      bonusMap[14] = 1;
      bonusMap[21] = 2;
      bonusMap[27] = 1;
      bonusMap[34] = 2;
      bonusMap[41] = 2;
      bonusMap[42] = 1;
      bonusMap[48] = 2;
      bonusMap[55] = 1;
      bonusMap[56] = 2;
      bonusMap[62] = 1;
      bonusMap[69] = 2;
      bonusMap[70] = 1;
      bonusMap[77] = 2;
      bonusMap[84] = 1;
      bonusMap[91] = 2;
      bonusMap[97] = 1;
      bonusMap[104] = 1;
      bonusMap[105] = 2;
      bonusMap[112] = 1;
      bonusMap[118] = 2;
      bonusMap[119] = 1;
      bonusMap[125] = 2;
      itemLayout = new int[140];
      itemLayout[0] = 20;
      itemLayout[6] = 17;
      itemLayout[7] = 18;
      itemLayout[13] = 19;
      itemLayout[14] = 21;
      itemLayout[20] = 20;
      itemLayout[21] = 19;
      itemLayout[27] = 17;
      itemLayout[28] = 21;
      itemLayout[34] = 18;
      itemLayout[35] = 20;
      itemLayout[41] = 19;
      itemLayout[42] = 17;
      itemLayout[48] = 21;
      itemLayout[49] = 18;
      itemLayout[55] = 20;
      itemLayout[56] = 21;
      itemLayout[62] = 19;
      itemLayout[63] = 18;
      itemLayout[69] = 17;
      itemLayout[70] = 20;
      itemLayout[76] = 21;
      itemLayout[77] = 19;
      itemLayout[83] = 18;
      itemLayout[84] = 17;
      itemLayout[90] = 20;
      itemLayout[91] = 18;
      itemLayout[97] = 21;
      itemLayout[98] = 17;
      itemLayout[104] = 19;
      itemLayout[105] = 20;
      itemLayout[111] = 18;
      itemLayout[112] = 21;
      itemLayout[118] = 17;
      itemLayout[119] = 19;
      itemLayout[125] = 20;
      itemLayout[126] = 17;
      itemLayout[132] = 18;
      itemLayout[133] = 19;
      itemLayout[139] = 21;
      initialized = true;
      // Starts at 1, not at the default 0; it is the only count in this block given a non-zero
      // start.
      particleCount = 1;
      jumpOffsets = new int[]{-1, -3, -6, -10, -15, -21, -28, -36, -45, 45, 36, 28, 21, 15, 10, 6, 3, 1};
      bounceFactors = new float[][]{{1.4F, 1.0F}, {0.9F, 1.8F}, {0.8F, 1.65F}, {1.5F, 0.8F}, {1.45F, 0.85F},
            {0.8F, 1.2F}, {0.85F, 1.15F}, {1.1F, 0.9F}, {1.05F, 0.95F}, {0.9F, 1.05F}, {0.5F, 0.52F}, {0.3F, 0.3F}};
      pieceParams = new int[][]{{241, 116, 39, -57, -183, 66}, {121, 105, 39, -68, 158, 66},
            {105, 84, 48, -20, 227, 27}, {169, 63, 17, 1, 43, 136}, {230, 105, -25, 11, -202, 159},
            {323, 84, -14, -41, -126, -189}, {0, 137, 10, -57, 10, -355}, {295, 105, -52, -36, -261, -134},
            {200, 126, -10, 48, -105, 308}, {134, 126, 42, 6, 242, 198}, {65, 158, 73, -45, 387, -193},
            {-92, 158, -62, -14, -409, -3}};
      offsetTable = new int[][]{{63, -43}, {14, 12}, {-7, -5}, {5, -14}, {-2, -3}, {-1, -1}, {-1, 4}, {-16, -3},
            {-15, -7}, {0, 0}};
      dropletRows = new float[7][5];
      // Starts at 255, the top of the 0–255 range used by the colour values elsewhere in this
      // class, while the three fade colour components below start at 0.
      dropletAlpha = 255;
      easeCurve = new float[]{1.0F, 0.954F, 0.924F, 0.894F, 0.865F, 0.882F, 0.912F, 0.943F, 0.974F, 1.004F, 1.035F,
            1.035F, 1.021F, 1.007F, 1.0F};
      fadeRed = 0;
      fadeGreen = 0;
      fadeBlue = 0;
      // Explicitly zeroed. Like the other static counters, it is not reset when a new GameScene
      // instance is created.
      bonusCounter = 0;
      rowCounts = new int[3][5];
      animTable = new float[][]{{0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
            1.0F, 1.0F, 1.0F, 1.0F},
            {0.0F, 7.0F, 4.0F, 2.0F, 0.8F, 1.0F, 1.15F, 1.3F, 1.27F, 1.24F, 1.21F, 1.18F, 1.15F, 1.12F, 1.09F,
                  1.06F, 1.03F, 1.0F}};
      // Explicitly zeroed at class load and shared by every scene.
      itemCount = 0;
      bgColorStart = new int[3][4];
      bgColorShift = new int[3][4];
      bgColorEnd = new int[3][4];
      bgColorAux = new int[3][4];
   }
}
