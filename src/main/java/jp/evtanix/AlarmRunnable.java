/*
 * Carries a date to the UI thread and there calls the owning EventDayAlarm's setAlarm with it and
 * a final argument of 0.
 */
package jp.evtanix;

class AlarmRunnable implements Runnable {
	final EventDayAlarm owner;
	private final int year;
	private final int month;
	private final int day;

	AlarmRunnable(EventDayAlarm owner, int year, int month, int day) {
		this.owner = owner;
		this.year = year;
		this.month = month;
		this.day = day;
	}
	@Override
	public void run() {
		owner.setAlarm(this.year, this.month, this.day, 0);
	}
}
