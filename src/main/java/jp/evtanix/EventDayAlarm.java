/*
 * Schedules an alarm and posts an event-stage notice from two day-indexed tables, counting days
 * from a release date kept in integer preferences. saveReleaseDate stores that date. scheduleNext,
 * also reached through reschedule, reads it back, takes an hour from eventCycleTable, may move the
 * date forward, and writes the result into the passed AlarmTime and into the alarm text that
 * canFire tests. showStageNotice reads the same date to pick 0, 1 or 2 from stageCycleTable and
 * posts the matching localized notice. notifyIfChanged calls setAlarm on the UI thread when the
 * stored month differs.
 */
package jp.evtanix;

import android.app.Activity;
import android.content.Context;

import jp.obdeTia.BaseAlarm;
import jp.obdeTia.BoardState;
import jp.obdeTia.AlarmTime;
import jp.obdeTia.GameConfig;

public class EventDayAlarm extends BaseAlarm {

	/** stage schedule */
	private static final int[] stageCycleTable = new int[]{
		/*0*/   0,0,0,0,0,0,1,
		/*7*/   2,0,0,0,0,0,0,
		/*14*/  1,0,0,0,0,0,0,
		/*21*/  2,0,0,0,0,0,1,
		/*28*/  0,0,0,0,0,0,2,
		/*35*/  0,0,0,0,0,0,2,
		/*42*/  1,0,0,0,0,0,2,
		/*49*/  0,0,0,0,0,0,1,
		/*56*/  2,0,0,0,0,0,1,
		/*63*/  0,0,0,0,0,0,2,
		/*70*/  1,0,0,0,0,0,0,
		/*77*/  2,0,0,0,0,0,0,
		/*84*/  1,0,0,0,0,0,0,
		/*91*/  2,0,0,0,0,0,1,
		/*98*/  0,0,0,0,0,0,1,
		/*105*/ 2,0,0,0,0,0,0,
		/*112*/ 1,0,0,0,0,0,2,
		/*119*/ 1,0,0,0,0,0,2};
	/** notification hour schedule */
	private static final int[] eventCycleTable = new int[]{
		/*0*/   20,0,0,0,0,0,17,
		/*7*/   18,0,0,0,0,0,19,
		/*14*/  21,0,0,0,0,0,20,
		/*21*/  19,0,0,0,0,0,17,
		/*28*/  21,0,0,0,0,0,18,
		/*35*/  20,0,0,0,0,0,19,
		/*42*/  17,0,0,0,0,0,21,
		/*49*/  18,0,0,0,0,0,20,
		/*56*/  21,0,0,0,0,0,19,
		/*63*/  18,0,0,0,0,0,17,
		/*70*/  20,0,0,0,0,0,21,
		/*77*/  19,0,0,0,0,0,18,
		/*84*/  17,0,0,0,0,0,20,
		/*91*/  18,0,0,0,0,0,21,
		/*98*/  17,0,0,0,0,0,19,
		/*105*/ 20,0,0,0,0,0,18,
		/*112*/ 21,0,0,0,0,0,17,
		/*119*/ 19,0,0,0,0,0,20,
		/*126*/ 17,0,0,0,0,0,18,
		/*133*/ 19,0,0,0,0,0,21};

	/** constructor */
	public EventDayAlarm(Context context, Class<?> activityClass, Class<?> receiverClass) {
		super(context, activityClass, receiverClass, "EVDayAlarm");
	}
	/**
	 * Indexes stageCycleTable by days since release; mode 0 uses that count as is, while mode 1
	 * adds the same offset scheduleNext moves the date by, so the entry belongs to the moved date.
	 * In both tables only positions 0 and 6 of each row of seven are nonzero.
	 */
	private int lookupStage(int releaseYear, int releaseMonth, int releaseDay, int year, int month, int day, int mode) {
		int dateDiff = BoardState.daysBetween(releaseYear, releaseMonth, releaseDay, year, month, day);
		// Clamps dates before release to 0, since Java's % keeps the sign and a negative count
		// would give a negative index.
		if (dateDiff < 0) {
			dateDiff = 0;
		}
		int schedIndex;
		if (mode == 0) {
			schedIndex = dateDiff % BoardState.lengthOf(stageCycleTable);
		}
		else {
			int dayOfWeek = BoardState.dayOfWeek(year, month, day);
			// Offset to day 6 of BoardState.dayOfWeek: a day d below 6 gets 6 - d, so day 2 gets
			// 4, and day 6 itself gets 1.
			dayOfWeek = dayOfWeek == 6 ? 1 : 6 - dayOfWeek + 0;
			schedIndex = (dayOfWeek + dateDiff) % BoardState.lengthOf(stageCycleTable);
		}
		return stageCycleTable[schedIndex];
	}
	/**
	 * Same indexing as lookupStage, over eventCycleTable, whose entries scheduleNext uses as the
	 * alarm hour.
	 */
	private int lookupEvent(int releaseYear, int releaseMonth, int releaseDay, int year, int month, int day, int mode) {
		int dateDiff = BoardState.daysBetween(releaseYear, releaseMonth, releaseDay, year, month, day);
		if (dateDiff < 0) {
			dateDiff = 0;
		}
		int schedIndex;
		if (mode == 0) {
			schedIndex = dateDiff % BoardState.lengthOf(eventCycleTable);
		}
		else {
			int dayOfWeek = BoardState.dayOfWeek(year, month, day);
			dayOfWeek = dayOfWeek == 6 ? 1 : 6 - dayOfWeek + 0;
			// On day 2 with dateDiff 10 the offset is 4, giving index 14, which holds 21 if the
			// wrap leaves it unchanged.
			schedIndex = (dayOfWeek + dateDiff) % BoardState.lengthOf(eventCycleTable);
		}
		return eventCycleTable[schedIndex];
	}

	/**
	 * Acts only when month differs from storedMonth; context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	public void notifyIfChanged(int year, int month, int day) {
		if (this.storedMonth() != month) {
			((Activity)this.context).runOnUiThread(
				new AlarmRunnable(this, year, month, day));
		}
	}

	@Override
	public boolean canFire(AlarmTime dt) {
		// Treated as armed exactly when scheduleNext has left non-empty text.
		return this.getText().length() != 0;
	}
	/**
	 * Both scheduleNext and showStageNotice count days from these keys, so this should run before
	 * them.
	 */
	public void saveReleaseDate(int year, int month, int day) {
		this.putInt("app_release_year", year);
		this.putInt("app_release_month", month);
		this.putInt("app_release_day", day);
	}
	
	@Override
	public void reschedule(AlarmTime dateTime) {
		this.scheduleNext(dateTime);
	}
	
	@Override
	public void scheduleNext(AlarmTime dateTime) {
		// On days other than 0 and 6 the next branch always runs and replaces this value.
		int hour = 0;
		int[] date = new int[]{ dateTime.year, dateTime.month, dateTime.day };
		int dayOfWeek = BoardState.dayOfWeek(date[0], date[1], date[2]);
		// On day 0 or 6 today's hour comes from mode 0, so if that hour is still ahead the alarm
		// stays on today.
		if (dayOfWeek == 0 || dayOfWeek == 6) {
			int year = this.getInt("app_release_year");
			int month = this.getInt("app_release_month");
			int day = this.getInt("app_release_day");
			hour = this.lookupEvent(year, month, day, dateTime.year, dateTime.month, dateTime.day, 0);
		}
		// Moves forward on any other day, or once the current hour reaches today's hour. The mode
		// 1 lookup passes the unmoved date but adds the offset to the day count, matching the date
		// addDate produces.
		if (dayOfWeek != 0 && dayOfWeek != 6 || dateTime.hour >= hour) {
			int year = this.getInt("app_release_year");
			int month = this.getInt("app_release_month");
			int day = this.getInt("app_release_day");
			hour = this.lookupEvent(year, month, day, dateTime.year, dateTime.month, dateTime.day, 1);
			// move the date forward to the next weekend day
			dayOfWeek = dayOfWeek == 6 ? 1 : 6 - dayOfWeek + 0;
			// Shifts the date by dayOfWeek days, carrying into month and year through addDate.
			BoardState.addDate(date, 0, 0, dayOfWeek);
			dateTime.year = date[0];
			dateTime.month = date[1];
			dateTime.day = date[2];
		}
		dateTime.hour = hour;
		// Built from the final date and hour, so it shows the moved date whenever the branch above
		// ran.
		this.setText(BoardState.concat("alarmSetEV ", dateTime.year, "\u5e74 ", dateTime.month, "\u6708 ", dateTime.day, "\u65e5 ", dateTime.hour, "\u6642"));
	}

	@Override
    public void onAlarmFired() {
	}
	/**
	 * Uses mode 1 with today's date, the same offset scheduleNext applies. Japanese is checked
	 * first, then Korean, else English; stageCycleTable holds only 0, 1 and 2, so exactly one
	 * notice is posted.
	 */
	public void showStageNotice() {
		int stage = this.lookupStage(
			this.getInt("app_release_year"),
			this.getInt("app_release_month"),
			this.getInt("app_release_day"),
			BoardState.currentYear(),
			BoardState.currentMonth(),
			BoardState.currentDay(), 1);
		if (GameConfig.isJapanese) {
			if (stage == 0) {
				this.postNotice(
					BoardState.concat("\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u51fa\u73fe\u4e2d\uff01"),
					BoardState.concat("\u65b0\u30ae\u30df\u30c3\u30af\u76db\u308a\u3060\u304f\u3055\u3093\uff01"));
			}
			if (stage == 1) {
				this.postNotice(
					BoardState.concat("\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u51fa\u73fe\u4e2d\uff01"),
					BoardState.concat("\u4eca\u65e5\u306f\u3010\u3061\u3087\u3044\u30e0\u30ba\u3011\u3060\u3088\u30c3"));
			}
			if (stage == 2) {
				this.postNotice(
					BoardState.concat("\u30a4\u30d9\u30f3\u30c8\u30b9\u30c6\u30fc\u30b8\u51fa\u73fe\u4e2d\uff01"),
					BoardState.concat("\u731b\u8005\u6c42\u30e0\u30c3\uff01\u4eca\u65e5\u306f\u3010\u6fc0\u30e0\u30ba\u3011\u3060\uff01\uff01"));
			}
		}
		else if (GameConfig.isKorean) {
			if (stage == 0) {
				this.postNotice(
					BoardState.concat("\u3010EVENT STAGE\u3011\ucd9c\ud604\uc911\uff01"),
					BoardState.concat("\uc0c8\ub85c\uc6b4 \ud6a8\uacfc\uac00 \ud48d\uc131\ud574\uc694!"));
			}
			if (stage == 1) {
				this.postNotice(
					BoardState.concat("\u3010EVENT STAGE\u3011\ucd9c\ud604\uc911\uff01"),
					BoardState.concat("\uc624\ub298\uc740\u3010LITTLE HARD MODE\u3011\uc5d0\uc694"));
			}
			if (stage == 2) {
				this.postNotice(
					BoardState.concat("\u3010EVENT STAGE\u3011\ucd9c\ud604\uc911\uff01"),
					BoardState.concat("\ucd5c\uac15\uc790 \ubaa8\uc9d1!\uc624\ub298\uc740\u3010HARDCORE MODE\u3011\uc5d0\uc694"));
			}
		}
		else {
			if (stage == 0) {
				this.postNotice(
					BoardState.concat("[EVENT STAGE] available now!"),
					BoardState.concat("New gimmick included in the limited mode!"));
			}
			if (stage == 1) {
				this.postNotice(
					BoardState.concat("[EVENT STAGE] available now!"),
					BoardState.concat("[LITTLE HARD MODE] is waiting you!"));
			}
			if (stage == 2) {
				this.postNotice(
					BoardState.concat("[EVENT STAGE] available now!"),
					BoardState.concat("Challenge to [HARDCORE MODE]!!"));
			}
		}
	}
}
