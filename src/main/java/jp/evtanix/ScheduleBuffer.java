package jp.evtanix;

import jp.obdeTia.BoardState;

public class ScheduleBuffer {
    final GameScene owner;
    public int[] dayValues;
    public int[] monthValues;
    public int[] yearValues;
    public long[] timestamps;

    ScheduleBuffer(GameScene scene) {
        this.owner = scene;
        this.dayValues = new int[3];
        this.monthValues = new int[3];
        this.yearValues = new int[3];
        this.timestamps = new long[3];
        for (int i = 0; i < BoardState.length(this.dayValues); i++) {
            int[] days = this.dayValues;
            int[] months = this.monthValues;
            this.yearValues[i] = 0;
            months[i] = 0;
            days[i] = 0;
            this.timestamps[i] = 0;
        }
    }
}
