package jp.obdeTia;

/** An alarm moment (month 1-12, hour 0-23) that the alarm hooks move in place. */
public class AlarmTime {
	public int year;
	public int month;
	public int day;
	public int hour;
}
