package jp.obdeTia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;
import java.util.Random;

import selvevik.app.slashHero.R;

/**
 * A notification alarm armed in AlarmManager. Its state lives in the SharedPreferences named after
 * the alarm, so the receiver can rebuild it in a fresh process and run fire(). Subclasses move the
 * target through the hooks: reschedule when the app sets a date, canFire/scheduleNext when it fires.
 */
public class BaseAlarm {
	/** Extras of the receiver's intents. */
	public static final String EXTRA_NAME = "alarmName";
	public static final String EXTRA_ACTIVITY = "alarmActivity";
	public static final String EXTRA_DISMISS = "alarmDismiss";
	/** Notification id; the tag is the alarm name. */
	public static final int NOTICE_ID = 1;
	private static final String CHANNEL = "alarm";
	private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
	private static final Random RANDOM = new Random();

	protected Context context;
	private final Class<?> activityClass;
	private final Class<?> receiverClass;
	private final String name;
	private final SharedPreferences prefs;

	public BaseAlarm(Context context, Class<?> activityClass, Class<?> receiverClass, String name) {
		this.context = context;
		this.activityClass = activityClass;
		this.receiverClass = receiverClass;
		this.name = name;
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// The first time the alarm is ever built it arms its next moment; afterwards firing
		// re-arms it, and a cancel (-1) stays until set again.
		if (!prefs.contains("alarm_year")) {
			armFromNow();
		}
	}

	/** Arms the alarm for the moment reschedule makes of this date; (-1,-1,-1,-1) cancels it. */
	public void setAlarm(int year, int month, int day, int hour) {
		AlarmTime target = time(year, month, day, hour);
		if (year >= 0) {
			reschedule(target);
		}
		arm(target);
	}

	/** Month of the target that last fired (0 before the first), i.e. "already fired this month". */
	public int storedMonth() {
		return getInt("fired_month");
	}

	public String getText() {
		return prefs.getString("alarm_text", "");
	}

	public void setText(String text) {
		prefs.edit().putString("alarm_text", text).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void log(String message) {
		DebugLog.log(name, message);
	}

	public int random(int bound) {
		return RANDOM.nextInt(bound);
	}

	/** Posts a notification (OK opens the Activity, Cancel dismisses it). */
	public void postNotice(String title, String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = context.getString(R.string.app_name);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, appName, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, name.hashCode(), new Intent(context, activityClass), FLAGS);
		Intent dismiss = new Intent(context, receiverClass).setAction(name + ".dismiss")
				.putExtra(EXTRA_NAME, name).putExtra(EXTRA_DISMISS, true);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setTicker(appName)
				.setContentTitle(title).setContentText(text).setContentIntent(open).setAutoCancel(true)
				.addAction(0, context.getString(R.string.push_ok), open)
				.addAction(0, context.getString(R.string.push_cancel),
						PendingIntent.getBroadcast(context, name.hashCode(), dismiss, FLAGS));
		manager.notify(name, NOTICE_ID, builder.build());
	}

	// ---- hooks ----

	public boolean canFire(AlarmTime target) {
		return true;
	}

	public void reschedule(AlarmTime target) {
	}

	public void scheduleNext(AlarmTime target) {
	}

	public void onAlarmFired() {
	}

	/**
	 * Run by the receiver when AlarmManager fires: the stored target goes through canFire; if it
	 * may fire, the notice (only while notifications are on), onAlarmFired and scheduleNext run;
	 * then the target, as the hooks left it, is armed.
	 */
	public void fire(Runnable notice) {
		AlarmTime target = time(prefs.getInt("alarm_year", -1), prefs.getInt("alarm_month", -1),
				prefs.getInt("alarm_day", -1), prefs.getInt("alarm_hour", -1));
		if (canFire(target)) {
			putInt("fired_month", target.month);
			if (notice != null && isRegistered()) {
				notice.run();
			}
			onAlarmFired();
			scheduleNext(target);
		}
		arm(target);
	}

	/** Whether notifications are on (the menu's ON/OFF). */
	public boolean isRegistered() {
		return prefs.getBoolean("registered", false);
	}

	/** Turns notifications on (arming the next moment) or off (cancelling the alarm). */
	public void set(boolean on) {
		prefs.edit().putBoolean("registered", on).apply();
		if (on) {
			armFromNow();
		} else {
			setAlarm(-1, -1, -1, -1);
		}
	}

	public void setFirstLaunch(boolean first) {
		prefs.edit().putBoolean("first_launch", first).apply();
	}

	/** Counts the plays it is called for. */
	public void countUp() {
		putInt("count", getInt("count") + 1);
	}

	private static AlarmTime time(int year, int month, int day, int hour) {
		AlarmTime t = new AlarmTime();
		t.year = year;
		t.month = month;
		t.day = day;
		t.hour = hour;
		return t;
	}

	private void armFromNow() {
		AlarmTime target = time(BoardState.currentYear(), BoardState.currentMonth(), BoardState.currentDay(), BoardState.hour());
		scheduleNext(target);
		arm(target);
	}

	/** Stores the target and arms AlarmManager for it (a negative year cancels and clears the text). */
	private void arm(AlarmTime t) {
		prefs.edit().putInt("alarm_year", t.year).putInt("alarm_month", t.month)
				.putInt("alarm_day", t.day).putInt("alarm_hour", t.hour).apply();
		Intent intent = new Intent(context, receiverClass).setAction(name)
				.putExtra(EXTRA_NAME, name).putExtra(EXTRA_ACTIVITY, activityClass.getName());
		PendingIntent pending = PendingIntent.getBroadcast(context, name.hashCode(), intent, FLAGS);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (t.year < 0) {
			manager.cancel(pending);
			setText("");
			return;
		}
		Calendar at = Calendar.getInstance();
		at.clear();
		at.set(t.year, t.month - 1, t.day, t.hour, 0, 0);
		manager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pending);
	}
}
