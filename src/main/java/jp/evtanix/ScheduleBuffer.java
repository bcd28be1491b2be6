/*
 * Holds four parallel stats arrays for a GameScene, one slot each for indexes 0 to 2, all set to
 * zero when the object is built.
 */
package jp.evtanix;

import jp.obdeTia.BoardState;

public class ScheduleBuffer {
    final GameScene owner;
    public int[] bestScores;
    public int[] playCounts;
    public int[] playTimes;
    public long[] totalScores;

    ScheduleBuffer(GameScene scene) {
        this.owner = scene;
        this.bestScores = new int[3];
        this.playCounts = new int[3];
        this.playTimes = new int[3];
        this.totalScores = new long[3];
        // The loop is bounded by BoardState.lengthOf(bestScores); all four arrays are created with
        // length 3, so one bound covers them all.
        for (int i = 0; i < BoardState.lengthOf(this.bestScores); i++) {
            this.playTimes[i] = 0;
            this.playCounts[i] = 0;
            this.bestScores[i] = 0;
            this.totalScores[i] = 0;
        }
    }
}
