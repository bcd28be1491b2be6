package jp.evtanix;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obdeTia.BaseAlarm;

/**
 * Receives both alarms (EventDayAlarm "EVDayAlarm", SundayAlarmScheduler "SundayAlarm"): rebuilds
 * the alarm named in the intent with this Context and runs it; the event alarm's notice is its
 * stage notice. Also dismisses a notice from its Cancel button.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getStringExtra(BaseAlarm.EXTRA_NAME);
		if (intent.getBooleanExtra(BaseAlarm.EXTRA_DISMISS, false)) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(name, BaseAlarm.NOTICE_ID);
			return;
		}
		Class<?> activityClass;
		try {
			activityClass = Class.forName(intent.getStringExtra(BaseAlarm.EXTRA_ACTIVITY));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if ("SundayAlarm".equals(name)) {
			new SundayAlarmScheduler(context, activityClass, AlarmReceiver.class).fire(null);
		} else {
			EventDayAlarm alarm = new EventDayAlarm(context, activityClass, AlarmReceiver.class);
			alarm.fire(alarm::showStageNotice);
		}
	}
}
