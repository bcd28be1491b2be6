/*
 * Plain holder for score, combo, hit and miss tallies, level and three flags.
 */
package selvevik.app.stage;

class Bubble {
    int score;
    int combo;
    int maxCombo;
    int hits;
    int misses;
    int level;
    boolean paused;
    boolean muted;
    boolean finished;
}
