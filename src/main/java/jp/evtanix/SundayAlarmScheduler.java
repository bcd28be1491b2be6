/*
 * Alarm rules that allow the event to fire at most once per month. canFire rejects a target in the
 * month returned by storedMonth() and moves that target forward 14 days. scheduleNext moves a
 * target to a later date using BoardState.dayOfWeek, and onAlarmFired records the current time.
 * isChanceTimeValid then checks whether less than 24 hours have passed since that recorded time.
 */
package jp.evtanix;

import android.content.Context;

import jp.obdeTia.BaseAlarm;
import jp.obdeTia.AlarmTime;
import jp.obdeTia.BoardState;

public class SundayAlarmScheduler extends BaseAlarm {
    public SundayAlarmScheduler(Context ctx, Class<?> appClass, Class<?> receiverClass) {
        super(ctx, appClass, receiverClass, "SundayAlarm");
    }

    @Override
    public boolean canFire(AlarmTime target) {
        // Compares only the month field, not the year.
        boolean ok = target.month != storedMonth();
        if (!ok) {
            log("\u3053\u306e\u6708\u3001\u65e2\u306b\u8d77\u52d5\u6e08\u307f");
            // reschedule changes the caller's target in place before false is returned, so the
            // rejected alarm already carries its new date.
            reschedule(target);
            return false;
        }
        return ok;
    }

    /** 14日後に設定し直す（時刻は17時以降でランダム）。 */
    @Override
    public void reschedule(AlarmTime target) {
        int[] date = {target.year, target.month, target.day};
        // BoardState.addDate adds days to the year, month and day array, and the result is copied
        // back into target.
        BoardState.addDate(date, 0, 0, 14);
        target.year = date[0];
        target.month = date[1];
        target.day = date[2];
        target.hour = random(4) + 17;
    }

    /** 次の日曜日に設定する（時刻は17時以降でランダム）。 */
    @Override
    public void scheduleNext(AlarmTime target) {
        int[] date = {target.year, target.month, target.day};
        // Adds 7 minus dayOfWeek days; for example, a dayOfWeek of 3 adds 4 days, and a dayOfWeek
        // of 0 adds a full week.
        BoardState.addDate(date, 0, 0, 7 - BoardState.dayOfWeek(date[0], date[1], date[2]));
        target.year = date[0];
        target.month = date[1];
        target.day = date[2];
        target.hour = random(4) + 17;
    }

    /** チャンスタイムの開始時刻を記録する。 */
    @Override
    public void onAlarmFired() {
        putLong("chanceTime", System.currentTimeMillis());
    }

    /** チャンスタイム開始から24時間以内かチェック。 */
    public boolean isChanceTimeValid() {
        long stored = getLong("chanceTime");
        log("checkChanceTime " + (System.currentTimeMillis() - stored));
        // 86400000 ms is 24 hours, so the check is true only while fewer than 24 hours have passed
        // since the stored time.
        return System.currentTimeMillis() - stored < 86400000;
    }

    /** アラームの日時を -1（未設定）に戻す。 */
    public void resetChanceTime() {
        setAlarm(-1, -1, -1, -1);
    }
}
