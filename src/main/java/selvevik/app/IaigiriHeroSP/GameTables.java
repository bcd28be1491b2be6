/*
 * Holds fixed lookup data as static arrays in a class with no methods. Some are numeric tables
 * read by a small integer index. Others are tables of four-int rows, kept either as plain row
 * lists or as lists of sheets that each hold rows. All values are set once during class
 * initialization, either from array literals or from static blocks that fill arrays whose
 * untouched slots stay zero. Each field is final only as a reference, so any code that can see a
 * field can overwrite its elements, and every other reader sees the change.
 */
package selvevik.app.IaigiriHeroSP;

import java.util.Arrays;

/**
 * Every field is static and final, and all but the two sprite-sheet tables are package-private.
 * Each static block runs in textual order right after the field it fills, when the class is first
 * initialized, and works on an array that new has already zeroed.
 */
public class GameTables {
    /**
     * Holds 25 values, indices 0 to 24, that never decrease. They climb fast at first, from 10 to
     * 29 between indices 0 and 1. From index 7 onward each step is 0.5 or 0, ending with 48.0
     * twice. An index past 24 throws ArrayIndexOutOfBoundsException.
     */
    static final float[] curveValues = {
        10.0f, 29.0f, 34.0f, 37.0f, 39.0f, 40.0f, 41.0f, 42.0f,
        42.5f, 43.0f, 43.5f, 44.0f, 44.5f, 45.0f, 45.5f, 46.0f,
        46.0f, 46.5f, 46.5f, 47.0f, 47.0f, 47.5f, 47.5f, 48.0f, 48.0f
    };

    /**
     * Thirty-four slots, all zero until the block below fills indices 4 through 32. Indices 0 to 3
     * and index 33 keep their default 0.
     */
    static final int[] tierRanks = new int[34];
    static {
        // Arrays.fill takes a start index that is included and an end index that is not, so the
        // five calls cover 4-6, 7-10, 11-15, 16-22 and 23-32 with no gaps or overlaps. For
        // example, index 10 gets 23 and index 11 gets 24. Changing one end without changing the
        // next call's start leaves zeros in a gap, or lets the later call overwrite the earlier
        // one.
        Arrays.fill(tierRanks, 4, 7, 22);
        Arrays.fill(tierRanks, 7, 11, 23);
        Arrays.fill(tierRanks, 11, 16, 24);
        Arrays.fill(tierRanks, 16, 23, 25);
        Arrays.fill(tierRanks, 23, 33, 26);
    }

    /**
     * Twenty-eight slots. The block below sets indices 15 through 27, so indices 0 to 14 read 0.
     */
    static final int[] rankCaps = new int[28];
    static {
        // The loop bound includes 26 and stops there because slot 27 gets its own value right
        // after.
        for (int i = 15; i <= 26; i++) {
            // Each slot is 8 times its distance from 14. For example, i = 15 gives 8, i = 20 gives
            // 48 and i = 26 gives 96, rising by 8 per index.
            rankCaps[i] = 8 * (i - 14);
        }
        // Index 27 breaks the 8-step pattern: the formula would give 104, and 100 is stored
        // instead.
        rankCaps[27] = 100;
    }

    /**
     * Twenty-eight values, indices 0 to 27, that never decrease, running from 27 up to 35. The
     * value 34 appears only at index 20, and 35 fills indices 21 through 27.
     */
    static final int[] levelLimits = {
        27, 27, 28, 28, 29, 29, 30, 30, 31, 31, 31, 31,
        32, 32, 32, 32, 33, 33, 33, 33, 34, 35, 35, 35,
        35, 35, 35, 35
    };

    /**
     * Nine rows, indices 0 to 8, each holding exactly two ints, so only [0] and [1] are valid
     * second indices.
     */
    static final int[][] pairOffsets = {
        {26, 31}, {20, 23}, {119, 111}, {141, 132}, {164, 121},
        {153, 117}, {145, 118}, {94, 120}, {96, 120}
    };

    /**
     * Thirty-four slots. Indices 3 through 7 are never assigned below and read 0, so values jump
     * from 100 at index 2 to 0 and then start again at 1 at index 8.
     */
    static final int[] hitChances = new int[34];
    static {
        hitChances[0] = 100;
        hitChances[1] = 100;
        hitChances[2] = 100;
        // From index 8 the values rise as 1, 2, 4 and 6 at indices 8 to 11. They then grow by 4
        // per index, up to 62 at index 25. The step is 3 to reach 65 at index 26, then 5 per index
        // from 70 at 27 to 100 at 33.
        hitChances[8] = 1;
        hitChances[9] = 2;
        hitChances[10] = 4;
        hitChances[11] = 6;
        hitChances[12] = 10;
        hitChances[13] = 14;
        hitChances[14] = 18;
        hitChances[15] = 22;
        hitChances[16] = 26;
        hitChances[17] = 30;
        hitChances[18] = 34;
        hitChances[19] = 38;
        hitChances[20] = 42;
        hitChances[21] = 46;
        hitChances[22] = 50;
        hitChances[23] = 54;
        hitChances[24] = 58;
        hitChances[25] = 62;
        hitChances[26] = 65;
        hitChances[27] = 70;
        hitChances[28] = 75;
        hitChances[29] = 80;
        hitChances[30] = 85;
        hitChances[31] = 90;
        hitChances[32] = 95;
        hitChances[33] = 100;
    }

    /**
     * Seven values in strictly increasing order; the last three, 265, 266 and 267, are
     * consecutive.
     */
    static final int[] milestoneLevels = {50, 170, 220, 250, 265, 266, 267};

    /**
     * Same 34-slot layout and values as hitChances except index 3, which holds 100 here and 0
     * there. Indices 4 through 7 read 0. Each table is its own array, so editing one leaves the
     * other unchanged.
     */
    static final int[] evadeChances = new int[34];
    static {
        evadeChances[0] = 100;
        evadeChances[1] = 100;
        evadeChances[2] = 100;
        evadeChances[3] = 100;
        evadeChances[8] = 1;
        evadeChances[9] = 2;
        evadeChances[10] = 4;
        evadeChances[11] = 6;
        evadeChances[12] = 10;
        evadeChances[13] = 14;
        evadeChances[14] = 18;
        evadeChances[15] = 22;
        evadeChances[16] = 26;
        evadeChances[17] = 30;
        evadeChances[18] = 34;
        evadeChances[19] = 38;
        evadeChances[20] = 42;
        evadeChances[21] = 46;
        evadeChances[22] = 50;
        evadeChances[23] = 54;
        evadeChances[24] = 58;
        evadeChances[25] = 62;
        evadeChances[26] = 65;
        evadeChances[27] = 70;
        evadeChances[28] = 75;
        evadeChances[29] = 80;
        evadeChances[30] = 85;
        evadeChances[31] = 90;
        evadeChances[32] = 95;
        evadeChances[33] = 100;
    }

    /**
     * Six slots. Index 0 is never assigned and reads 0, while indices 1 through 5 are all set to
     * -10 below.
     */
    static final int[] penalties = new int[6];
    static {
        penalties[1] = -10;
        penalties[2] = -10;
        penalties[3] = -10;
        penalties[4] = -10;
        penalties[5] = -10;
    }

    /**
     * Ten slots. Indices 0 through 7 hold negative values that grow in size from -1 to -180. Index
     * 9 is the only positive entry, +1.
     */
    static final int[] reactionDeltas = new int[10];
    static {
        reactionDeltas[0] = -1;
        reactionDeltas[1] = -2;
        reactionDeltas[2] = -4;
        reactionDeltas[3] = -5;
        reactionDeltas[4] = -10;
        reactionDeltas[5] = -30;
        reactionDeltas[6] = -90;
        reactionDeltas[7] = -180;
        // Index 8 is skipped, so it keeps the default 0 between the -180 at index 7 and the +1 at
        // index 9.
        reactionDeltas[9] = 1;
    }

    /**
     * Eighteen slots: index 0 is 20, indices 1 through 9 stay 0, and indices 10 through 17 are
     * -10.
     */
    static final int[] moodDeltas = new int[18];
    static {
        moodDeltas[0] = 20;
        // The end index 18 is excluded and equals the length, so the fill reaches the last slot,
        // 17. A larger end index would make Arrays.fill throw ArrayIndexOutOfBoundsException.
        Arrays.fill(moodDeltas, 10, 18, -10);
    }

    /**
     * Thirty-four slots with the same shape as the other three drop-rate tables. Indices 0 to 3
     * read 0, and indices 4 to 11 hold 100, 100, 50, 20, 10, 8, 7 and 6. A run of 5 follows, and
     * the last six slots hold 10, 20, 40, 50, 100 and 100.
     */
    static final int[] stageDropRates = new int[34];
    static {
        stageDropRates[4] = 100;
        stageDropRates[5] = 100;
        stageDropRates[6] = 50;
        stageDropRates[7] = 20;
        stageDropRates[8] = 10;
        stageDropRates[9] = 8;
        stageDropRates[10] = 7;
        stageDropRates[11] = 6;
        stageDropRates[12] = 5;
        stageDropRates[13] = 5;
        stageDropRates[14] = 5;
        stageDropRates[15] = 5;
        stageDropRates[16] = 5;
        stageDropRates[17] = 5;
        stageDropRates[18] = 5;
        stageDropRates[19] = 5;
        stageDropRates[20] = 5;
        stageDropRates[21] = 5;
        stageDropRates[22] = 5;
        stageDropRates[23] = 5;
        stageDropRates[24] = 5;
        stageDropRates[25] = 5;
        stageDropRates[26] = 5;
        stageDropRates[27] = 5;
        // The tail starts at index 28, which is the length minus six. In each drop-rate table the
        // same six-value tail fills the final six slots, so lengthening a table means moving the
        // tail, or else its last slots stay 0.
        stageDropRates[28] = 10;
        stageDropRates[29] = 20;
        stageDropRates[30] = 40;
        stageDropRates[31] = 50;
        stageDropRates[32] = 100;
        stageDropRates[33] = 100;
    }

    /**
     * Thirty-nine slots. The run of 5 spans indices 12 to 32, five more slots than in
     * stageDropRates, and the tail sits at indices 33 to 38.
     */
    static final int[] bossDropRates = new int[39];
    static {
        bossDropRates[4] = 100;
        bossDropRates[5] = 100;
        bossDropRates[6] = 50;
        bossDropRates[7] = 20;
        bossDropRates[8] = 10;
        bossDropRates[9] = 8;
        bossDropRates[10] = 7;
        bossDropRates[11] = 6;
        bossDropRates[12] = 5;
        bossDropRates[13] = 5;
        bossDropRates[14] = 5;
        bossDropRates[15] = 5;
        bossDropRates[16] = 5;
        bossDropRates[17] = 5;
        bossDropRates[18] = 5;
        bossDropRates[19] = 5;
        bossDropRates[20] = 5;
        bossDropRates[21] = 5;
        bossDropRates[22] = 5;
        bossDropRates[23] = 5;
        bossDropRates[24] = 5;
        bossDropRates[25] = 5;
        bossDropRates[26] = 5;
        bossDropRates[27] = 5;
        bossDropRates[28] = 5;
        bossDropRates[29] = 5;
        bossDropRates[30] = 5;
        bossDropRates[31] = 5;
        bossDropRates[32] = 5;
        bossDropRates[33] = 10;
        bossDropRates[34] = 20;
        bossDropRates[35] = 40;
        bossDropRates[36] = 50;
        bossDropRates[37] = 100;
        bossDropRates[38] = 100;
    }

    /**
     * Seventy-five slots. After the shared head, 5 spans indices 12 to 27, 4 spans 28 to 32, 3
     * spans 33 to 39, 2 spans 40 to 47 and 1 spans 48 to 62.
     */
    static final int[] rareDropRates = new int[75];
    static {
        rareDropRates[4] = 100;
        rareDropRates[5] = 100;
        rareDropRates[6] = 50;
        rareDropRates[7] = 20;
        rareDropRates[8] = 10;
        rareDropRates[9] = 8;
        rareDropRates[10] = 7;
        rareDropRates[11] = 6;
        rareDropRates[12] = 5;
        rareDropRates[13] = 5;
        rareDropRates[14] = 5;
        rareDropRates[15] = 5;
        rareDropRates[16] = 5;
        rareDropRates[17] = 5;
        rareDropRates[18] = 5;
        rareDropRates[19] = 5;
        rareDropRates[20] = 5;
        rareDropRates[21] = 5;
        rareDropRates[22] = 5;
        rareDropRates[23] = 5;
        rareDropRates[24] = 5;
        rareDropRates[25] = 5;
        rareDropRates[26] = 5;
        rareDropRates[27] = 5;
        rareDropRates[28] = 4;
        rareDropRates[29] = 4;
        rareDropRates[30] = 4;
        rareDropRates[31] = 4;
        rareDropRates[32] = 4;
        rareDropRates[33] = 3;
        rareDropRates[34] = 3;
        rareDropRates[35] = 3;
        rareDropRates[36] = 3;
        rareDropRates[37] = 3;
        rareDropRates[38] = 3;
        rareDropRates[39] = 3;
        rareDropRates[40] = 2;
        rareDropRates[41] = 2;
        rareDropRates[42] = 2;
        rareDropRates[43] = 2;
        rareDropRates[44] = 2;
        rareDropRates[45] = 2;
        rareDropRates[46] = 2;
        rareDropRates[47] = 2;
        rareDropRates[48] = 1;
        rareDropRates[49] = 1;
        rareDropRates[50] = 1;
        rareDropRates[51] = 1;
        rareDropRates[52] = 1;
        rareDropRates[53] = 1;
        rareDropRates[54] = 1;
        rareDropRates[55] = 1;
        rareDropRates[56] = 1;
        rareDropRates[57] = 1;
        rareDropRates[58] = 1;
        rareDropRates[59] = 1;
        rareDropRates[60] = 1;
        rareDropRates[61] = 1;
        rareDropRates[62] = 1;
        // Indices 63 to 68 are never assigned, so they read 0, which is below the 1 at index 62.
        // The tail then starts at index 69, the length minus six.
        rareDropRates[69] = 10;
        rareDropRates[70] = 20;
        rareDropRates[71] = 40;
        rareDropRates[72] = 50;
        rareDropRates[73] = 100;
        rareDropRates[74] = 100;
    }

    /**
     * Twenty-nine slots, the shortest drop-rate table. The run of 5 spans indices 12 to 22, and
     * the tail sits at indices 23 to 28.
     */
    static final int[] itemDropRates = new int[29];
    static {
        itemDropRates[4] = 100;
        itemDropRates[5] = 100;
        itemDropRates[6] = 50;
        itemDropRates[7] = 20;
        itemDropRates[8] = 10;
        itemDropRates[9] = 8;
        itemDropRates[10] = 7;
        itemDropRates[11] = 6;
        itemDropRates[12] = 5;
        itemDropRates[13] = 5;
        itemDropRates[14] = 5;
        itemDropRates[15] = 5;
        itemDropRates[16] = 5;
        itemDropRates[17] = 5;
        itemDropRates[18] = 5;
        itemDropRates[19] = 5;
        itemDropRates[20] = 5;
        itemDropRates[21] = 5;
        itemDropRates[22] = 5;
        itemDropRates[23] = 10;
        itemDropRates[24] = 20;
        itemDropRates[25] = 40;
        itemDropRates[26] = 50;
        itemDropRates[27] = 100;
        itemDropRates[28] = 100;
    }

    /**
     * Forty-seven rows, indices 0 to 46, each holding four ints. Rows 0, 11 and 40 hold -9487 as
     * their third and fourth entries, so any arithmetic on those entries must allow negative
     * values. Many rows hold 9999 as both of their first two entries.
     */
    static final int[][] hitboxes = {
        {9999, 9999,  -9487, -9487},  // [0]
        {9999, 9999,    233,    54},   // [1]
        {    1,    1,    264,    54},   // [2]
        {  205,   56,    242,    54},   // [3]
        {  210,  111,    243,    54},   // [4]
        {    1,  111,    208,    54},   // [5]
        {9999, 9999,    265,    54},   // [6]
        {9999, 9999,    213,    54},   // [7]
        {9999, 9999,    212,    54},   // [8]
        {  266,    1,    198,    54},   // [9]
        {    1,  221,    165,    54},   // [10]
        {9999, 9999, -9487, -9487},  // [11]
        {    1,  276,     39,    28},   // [12]
        {   41,  276,     33,    28},   // [13]
        {   75,  276,     33,    28},   // [14]
        {  109,  276,     33,    28},   // [15]
        {  143,  276,     33,    28},   // [16]
        {  177,  276,     33,    28},   // [17]
        {  211,  276,     33,    28},   // [18]
        {  245,  276,     33,    28},   // [19]
        {  279,  276,     33,    28},   // [20]
        {  313,  276,     33,    28},   // [21]
        {  347,  276,     33,    28},   // [22]
        {9999, 9999,    136,    37},   // [23]
        {9999, 9999,    118,    37},   // [24]
        {    1,  406,    128,    52},   // [25]
        {9999, 9999,    128,    52},   // [26]
        {  259,  406,     52,    52},   // [27]
        {  312,  406,     52,    52},   // [28]
        {  365,  390,     42,    68},   // [29]
        {  408,  390,     42,    68},   // [30]
        {  451,  390,     42,    68},   // [31]
        {    1,  459,      5,    52},   // [32]
        {    7,  459,      8,    52},   // [33]
        {   16,  459,      5,    52},   // [34]
        {   22,  459,    480,    52},   // [35]
        {9999, 9999,     76,    39},   // [36]
        {9999, 9999,     68,    27},   // [37]
        {9999, 9999,     42,    27},   // [38]
        {  396,  267,    115,    37},   // [39]
        {9999, 9999,  -9487, -9487},  // [40]
        {  379,  237,    132,    29},   // [41]
        {  206,  406,     52,    52},   // [42]
        {  443,  206,     68,    27},   // [43]
        {    1,  305,    258,    54},   // [44]
        {  260,  305,    190,    62},   // [45]
        {  167,  213,    131,    62},   // [46]
    };

    /**
     * Also 47 rows of four ints, so any index valid for hitboxes is valid here too. Rows 12 to 22,
     * 25, 27 to 35, 39 and 41 to 43 equal the same rows of hitboxes, and the other rows differ.
     * Each row here that starts with 9999, 9999 ends with 0, 0.
     */
    static final int[][] frameRects = {
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
        {    1,  166,   310,    54},
        {    1,  305,   277,    54},
        {    1,   56,   316,    54},
        {    1,  111,   208,    54},
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
        {  200,    1,   245,    54},
        {    1,    1,   198,    54},
        {9999, 9999,      0,     0},
        {    1,  276,    39,    28},
        {   41,  276,    33,    28},
        {   75,  276,    33,    28},
        {  109,  276,    33,    28},
        {  143,  276,    33,    28},
        {  177,  276,    33,    28},
        {  211,  276,    33,    28},
        {  245,  276,    33,    28},
        {  279,  276,    33,    28},
        {  313,  276,    33,    28},
        {  347,  276,    33,    28},
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
        {    1,  406,   128,    52},
        {9999, 9999,      0,     0},
        {  259,  406,    52,    52},
        {  312,  406,    52,    52},
        {  365,  390,    42,    68},
        {  408,  390,    42,    68},
        {  451,  390,    42,    68},
        {    1,  459,     5,    52},
        {    7,  459,     8,    52},
        {   16,  459,     5,    52},
        {   22,  459,   480,    52},
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
        {  396,  267,   115,    37},
        {9999, 9999,      0,     0},
        {  379,  237,   132,    29},
        {  206,  406,    52,    52},
        {  443,  206,    68,    27},
        {    1,  221,   256,    54},
        {9999, 9999,      0,     0},
        {9999, 9999,      0,     0},
    };

    /**
     * Thirty rows of four ints, indices 0 to 29; 23 of them start with 9999. Rows 16 and 17 are
     * identical, and so are the ten rows 18 through 27.
     */
    static final int[][] uiRects = {
        {9999,    1,   344,  216},
        {9999,  218,   344,  216},
        {  346,    1,   336,  216},
        {9999,  218,   336,  216},
        {  683,    1,   336,  216},
        {    1,  590,   428,  216},
        {9999,  807,   428,  216},
        {9999,  382,   259,  160},
        {  707,  218,   316,  163},
        {  603,  435,   160,   93},
        {9999,  435,   403,   39},
        {9999,  475,   284,   40},
        {9999,  516,    37,   31},
        {9999,  516,    50,   31},
        {9999,  516,    48,   31},
        {9999,  516,    55,   32},
        {9999,  516,    32,   32},
        {9999,  516,    32,   32},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {9999,  550,    39,   39},
        {  286,  475,    39,   39},
        {    1,    1,   120,   34},
    };

    /**
     * Seven sheets, indices 0 to 6, each an array of four-int rows; the sheets hold 49, 54, 24,
     * 48, 14, 4 and 1 rows. In sheet 1, rows 12 through 35 are empty arrays of length zero, so
     * reading any element of them throws ArrayIndexOutOfBoundsException, and data resumes at row
     * 36. The field is public and only its reference is final, so any caller can replace a sheet
     * or a row.
     */
    public static final int[][][] spriteSheets = {
    {
    {    1,    1,  143,  135},
    {  145,    1,  143,  135},
    {  289,    1,  143,  135},
    {  433,    1,  143,  135},
    {    1,  468,  194,  157},
    {    1,  626,  194,  157},
    {    1,  784,  194,  157},
    {  196,  627,  191,   62},
    {  196,  690,  191,   62},
    {  196,  753,  191,   62},
    {  196,  816,  191,   62},
    {  196,  879,  191,   62},
    {  152,  137,   61,   57},
    {  152,  195,   73,   74},
    {  152,  270,   74,   77},
    {  820,  682,   61,   57},
    {  746,  665,   73,   74},
    {  671,  662,   74,   77},
    {  298,  427,   27,   99},
    {  298,  527,   27,   99},
    {    1,  137,  150,  140},
    {    1,  278,  150,  175},
    {  359,  450,  130,  118},
    {  902,  962,   48,   61},
    {    1,  942,  900,   81},
    {  954,    1,   34, 1022},
    {  989,    1,   34, 1022},
    {  632,  258,   54,   52},
    {  591,  258,   40,   38},
    {  686,  740,  228,  201},
    {  687,  229,  266,  247},
    {  645,    1,  308,  227},
    {  388,  745,  297,  196},
    {  388,  569,  282,  175},
    {  731,  477,  222,  158},
    {  490,  422,  196,  146},
    {  584,    1,   15,  256},
    {  600,    1,   14,  256},
    {  615,    1,   14,  256},
    {  630,    1,   14,  256},
    {  251,  137,  171,  250},
    {  423,  137,  160,  249},
    {  196,  423,  101,  203},
    {  152,  377,   43,   90},
    {  585,  316,   53,  105},
    {  639,  312,   47,  109},
    {  671,  572,   47,   89},
    {  882,  638,   62,  101},
    {  317,  388,  266,   15},
    },
    {
    {    1,    1,  158,  178},
    {  160,    1,  158,  178},
    {    1,  180,  158,  178},
    {  160,  180,  158,  178},
    {    1,  359,  158,  178},
    {  160,  359,  158,  178},
    {  319,    1,  258,  108},
    {  319,  110,  258,  108},
    {  319,  219,  258,  108},
    {  466,  431,  164,   57},
    {  466,  489,  164,   61},
    {  466,  551,  164,   72},
    {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
    {  345,  456,  120,  120},
    {  723,  422,  300,  300},
    {  723,  723,  300,  300},
    {    1,  624,  597,  399},
    {  599,  658,  123,  365},
    {  631,  462,   91,  195},
    {   72,  569,  196,   54},
    {  269,  577,  196,   46},
    {  578,    1,  169,  169},
    {  748,    1,  275,  276},
    {  425,  438,   40,   17},
    {  331,  432,   93,   23},
    {  599,  287,  424,   44},
    {  465,  377,  558,   44},
    {    1,  589,   12,   34},
    {   14,  593,    8,   30},
    {  465,  332,  558,   44},
    {  578,  171,  154,   36},
    },
    {
    {    1,   81,  210,  107},
    {    1,  189,  210,  107},
    {  212,   81,  210,  107},
    {  212,  189,  210,  107},
    {    1,  297,   84,   64},
    {   86,  297,   84,   64},
    {  171,  297,   84,   64},
    {  256,  297,   84,   64},
    {  341,  297,   84,   64},
    {  426,  297,   84,   64},
    {    1,  362,   84,   68},
    {   86,  362,   84,   68},
    {  171,  362,   84,   68},
    {  256,  362,   84,   68},
    {  341,  362,   84,   68},
    {  426,  362,   84,   68},
    {    1,  431,   84,   80},
    {   86,  431,   84,   80},
    {  171,  431,   84,   80},
    {  256,  431,   84,   80},
    {  341,  431,   84,   80},
    {  426,  431,   84,   80},
    {    1,    1,  510,   78},
    {  423,   80,   88,  216},
    },
    {
    {    1,    1,  169,  195},
    {  171,    1,  169,  195},
    {  341,    1,  169,  195},
    {  511,    1,  169,  195},
    {  681,    1,  169,  195},
    {  851,    1,  169,  195},
    {    1,  197,  169,  195},
    {  171,  197,  169,  195},
    {  341,  197,  169,  195},
    {  511,  197,  169,  195},
    {  681,  197,  169,  195},
    {  851,  197,  169,  195},
    {    1,  393,  169,  195},
    {  171,  393,  169,  195},
    {  341,  393,  169,  195},
    {  511,  393,  169,  195},
    {  681,  393,  169,  195},
    {  851,  393,  169,  195},
    {    1,  589,  169,  195},
    {  171,  589,  169,  195},
    {  341,  589,  169,  195},
    {  511,  589,  169,  195},
    {  681,  589,  169,  195},
    {  851,  589,  169,  195},
    {    1,  805,    8,   19},
    {    1,  825,   14,   40},
    {   16,  821,  218,   44},
    {    1,  866,  105,  157},
    {  107,  866,  105,  157},
    {  213,  888,   97,  135},
    {  311,  888,   97,  135},
    {  464,  785,  111,  118},
    {  576,  904,  111,  118},
    {  688,  904,  111,  118},
    {  800,  904,  111,  118},
    {  912,  904,  111,  118},
    {  576,  785,  111,  118},
    {  688,  785,  111,  118},
    {  800,  785,  111,  118},
    {  912,  785,  111,  118},
    {  422,  997,    9,   26},
    {  432,  970,    4,   53},
    {  437,  952,   71,   71},
    {   79,  785,  155,   32},
    {  235,  785,  155,   32},
    {  235,  818,  155,   32},
    {  235,  851,  155,   32},
    { 1021,    1,    1,  400},
    },
    {
    {    1,    1,  120,  126},
    {  122,    1,  120,  126},
    {  243,    1,  120,  126},
    {  364,    1,  120,  126},
    {    1,  128,  120,  126},
    {  122,  128,  120,  126},
    {  243,  128,  120,  126},
    {  364,  128,  120,  126},
    {    1,  255,  120,  126},
    {  122,  255,  120,  126},
    {  243,  255,   42,  126},
    {  286,  255,   99,  126},
    {    1,  444,  149,   67},
    {  151,  443,  349,   68},
    },
    {
    {    1,    1,  298,  100},
    {    1,  102,  510,  143},
    {    1,  246,  295,   98},
    {    1,  345,  510,  148},
    },
    {
    {    1,    1,  254,  254},
    },
    };

    /**
     * Has the same seven-sheet shape as spriteSheets but is built from its own array literals, so
     * a write to one never shows up in the other. Sheet 5 differs: its four rows are the last two
     * rows of the matching sheet in spriteSheets, listed twice. Indices 0 and 2 equal
     * spriteSheets[5][2], and indices 1 and 3 equal spriteSheets[5][3].
     */
    public static final int[][][] altSpriteSheets = {
    {
    {    1,    1,  143,  135},
    {  145,    1,  143,  135},
    {  289,    1,  143,  135},
    {  433,    1,  143,  135},
    {    1,  468,  194,  157},
    {    1,  626,  194,  157},
    {    1,  784,  194,  157},
    {  196,  627,  191,   62},
    {  196,  690,  191,   62},
    {  196,  753,  191,   62},
    {  196,  816,  191,   62},
    {  196,  879,  191,   62},
    {  152,  137,   61,   57},
    {  152,  195,   73,   74},
    {  152,  270,   74,   77},
    {  820,  682,   61,   57},
    {  746,  665,   73,   74},
    {  671,  662,   74,   77},
    {  298,  427,   27,   99},
    {  298,  527,   27,   99},
    {    1,  137,  150,  140},
    {    1,  278,  150,  175},
    {  359,  450,  130,  118},
    {  902,  962,   48,   61},
    {    1,  942,  900,   81},
    {  954,    1,   34, 1022},
    {  989,    1,   34, 1022},
    {  632,  258,   54,   52},
    {  591,  258,   40,   38},
    {  686,  740,  228,  201},
    {  687,  229,  266,  247},
    {  645,    1,  308,  227},
    {  388,  745,  297,  196},
    {  388,  569,  282,  175},
    {  731,  477,  222,  158},
    {  490,  422,  196,  146},
    {  584,    1,   15,  256},
    {  600,    1,   14,  256},
    {  615,    1,   14,  256},
    {  630,    1,   14,  256},
    {  251,  137,  171,  250},
    {  423,  137,  160,  249},
    {  196,  423,  101,  203},
    {  152,  377,   43,   90},
    {  585,  316,   53,  105},
    {  639,  312,   47,  109},
    {  671,  572,   47,   89},
    {  882,  638,   62,  101},
    {  317,  388,  266,   15},
    },
    {
    {    1,    1,  158,  178},
    {  160,    1,  158,  178},
    {    1,  180,  158,  178},
    {  160,  180,  158,  178},
    {    1,  359,  158,  178},
    {  160,  359,  158,  178},
    {  319,    1,  258,  108},
    {  319,  110,  258,  108},
    {  319,  219,  258,  108},
    {  466,  431,  164,   57},
    {  466,  489,  164,   61},
    {  466,  551,  164,   72},
    {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
    {  345,  456,  120,  120},
    {  723,  422,  300,  300},
    {  723,  723,  300,  300},
    {    1,  624,  597,  399},
    {  599,  658,  123,  365},
    {  631,  462,   91,  195},
    {   72,  569,  196,   54},
    {  269,  577,  196,   46},
    {  578,    1,  169,  169},
    {  748,    1,  275,  276},
    {  425,  438,   40,   17},
    {  331,  432,   93,   23},
    {  599,  287,  424,   44},
    {  465,  377,  558,   44},
    {    1,  589,   12,   34},
    {   14,  593,    8,   30},
    {  465,  332,  558,   44},
    {  578,  171,  154,   36},
    },
    {
    {    1,   81,  210,  107},
    {    1,  189,  210,  107},
    {  212,   81,  210,  107},
    {  212,  189,  210,  107},
    {    1,  297,   84,   64},
    {   86,  297,   84,   64},
    {  171,  297,   84,   64},
    {  256,  297,   84,   64},
    {  341,  297,   84,   64},
    {  426,  297,   84,   64},
    {    1,  362,   84,   68},
    {   86,  362,   84,   68},
    {  171,  362,   84,   68},
    {  256,  362,   84,   68},
    {  341,  362,   84,   68},
    {  426,  362,   84,   68},
    {    1,  431,   84,   80},
    {   86,  431,   84,   80},
    {  171,  431,   84,   80},
    {  256,  431,   84,   80},
    {  341,  431,   84,   80},
    {  426,  431,   84,   80},
    {    1,    1,  510,   78},
    {  423,   80,   88,  216},
    },
    {
    {    1,    1,  169,  195},
    {  171,    1,  169,  195},
    {  341,    1,  169,  195},
    {  511,    1,  169,  195},
    {  681,    1,  169,  195},
    {  851,    1,  169,  195},
    {    1,  197,  169,  195},
    {  171,  197,  169,  195},
    {  341,  197,  169,  195},
    {  511,  197,  169,  195},
    {  681,  197,  169,  195},
    {  851,  197,  169,  195},
    {    1,  393,  169,  195},
    {  171,  393,  169,  195},
    {  341,  393,  169,  195},
    {  511,  393,  169,  195},
    {  681,  393,  169,  195},
    {  851,  393,  169,  195},
    {    1,  589,  169,  195},
    {  171,  589,  169,  195},
    {  341,  589,  169,  195},
    {  511,  589,  169,  195},
    {  681,  589,  169,  195},
    {  851,  589,  169,  195},
    {    1,  805,    8,   19},
    {    1,  825,   14,   40},
    {   16,  821,  218,   44},
    {    1,  866,  105,  157},
    {  107,  866,  105,  157},
    {  213,  888,   97,  135},
    {  311,  888,   97,  135},
    {  464,  785,  111,  118},
    {  576,  904,  111,  118},
    {  688,  904,  111,  118},
    {  800,  904,  111,  118},
    {  912,  904,  111,  118},
    {  576,  785,  111,  118},
    {  688,  785,  111,  118},
    {  800,  785,  111,  118},
    {  912,  785,  111,  118},
    {  422,  997,    9,   26},
    {  432,  970,    4,   53},
    {  437,  952,   71,   71},
    {   79,  785,  155,   32},
    {  235,  785,  155,   32},
    {  235,  818,  155,   32},
    {  235,  851,  155,   32},
    { 1021,    1,    1,  400},
    },
    {
    {    1,    1,  120,  126},
    {  122,    1,  120,  126},
    {  243,    1,  120,  126},
    {  364,    1,  120,  126},
    {    1,  128,  120,  126},
    {  122,  128,  120,  126},
    {  243,  128,  120,  126},
    {  364,  128,  120,  126},
    {    1,  255,  120,  126},
    {  122,  255,  120,  126},
    {  243,  255,   42,  126},
    {  286,  255,   99,  126},
    {    1,  444,  149,   67},
    {  151,  443,  349,   68},
    },
    {
    {    1,  246,  295,   98},
    {    1,  345,  510,  148},
    {    1,  246,  295,   98},
    {    1,  345,  510,  148},
    },
    {
    {    1,    1,  254,  254},
    },
    };
}
