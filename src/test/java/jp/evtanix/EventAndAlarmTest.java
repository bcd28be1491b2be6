/*
 * Drives the game through GamePlayer (frames, taps, dialog presses) with the device clock pinned
 * by replacing the default time zone. It checks the weekend event, chance time, the notification
 * menu and their alarms through Robolectric's AlarmManager and NotificationManager shadows.
 * Helpers pin a day and hour, unlock the event page, play rounds with a chosen score, find alarms
 * by intent action and compute expected trigger times in the pinned zone. The last test calls
 * GameScene's table lookups and the alarm schedulers directly. tearDown restores the zone captured
 * at construction.
 */
package jp.evtanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jp.obdeTia.AlarmTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import selvevik.app.slashHero.GamePlayer;

/** The weekend event and chance time, notifications, the menu; the date rules. */
@RunWith(RobolectricTestRunner.class)
public class EventAndAlarmTest {
    /**
     * Passed to press to choose the dialog's positive button.
     */
    static final int OK = AlertDialog.BUTTON_POSITIVE;
    private final TimeZone zone = TimeZone.getDefault();
    private long start;

    @Before
    public void setUp() {
        // Fixed once per test, so every pin call in a test counts days from the same moment.
        start = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Sets the device's local time, which BoardState's clock reads through the default zone, to
     * hour:30 of a day counted from the first Sunday on or after the test's start (0 = that
     * Sunday, 6 = the Saturday after it, 7 = the Sunday after that).
     */
    int[] pin(int day, int hour) {
        // The target is built in UTC; shifting the default zone by the target minus now makes the
        // local clock show the target fields at this moment.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(start);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (8 − dow) % 7 is the number of days
        // to the next Sunday: Wednesday (4) gives 4, Saturday (7) gives 1, Sunday (1) gives 0.
        c.add(Calendar.DAY_OF_MONTH, (8 - c.get(Calendar.DAY_OF_WEEK)) % 7 + day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        // The offset is an int of milliseconds, which holds about ±24.8 days; the days pinned here
        // stay within 13 days plus hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (c.getTimeInMillis() - System.currentTimeMillis()), "pinned"));
        // Returns year, 1-based month and day of the pinned date, for building expected values.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** A play and back to the title open the event page, with the event's chance on a new day. */
    static GamePlayer unlockEvent(GamePlayer p) {
        // After 30 frames, a tap at (60, 400) starts a play; the same spot is tapped throughout
        // the tests.
        p.frames(30).tap(60, 400);
        endPlay(p, 0);
        assertTrue(p.scene.eventUnlocked);
        assertTrue("a new day starts the event's chance", p.scene.chanceActive);
        assertEquals("[☆EVENT STAGE available☆]  (OK)", GamePlayer.dialogText());
        return p.press(OK);
    }

    /** A play of the event's chance from the event page: START, then its START. */
    static GamePlayer playChance(GamePlayer p, int score) {
        p.tap(60, 400);
        assertTrue(GamePlayer.dialogText().contains("Chance time now!") && GamePlayer.dialogText().endsWith("(START) (CANCEL)"));
        p.press(OK);
        assertEquals(1, GameScene.gameState);
        return endPlay(p, score);
    }

    static GamePlayer endPlay(GamePlayer p, int score) {
        // Sets the round's final score and resultType 2 directly, before frames and a tap carry
        // the game past its result.
        p.scene.score = score;
        GameScene.resultType = 2;
        return p.frames(30).tap(60, 400).frames(30);
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    static ScheduledAlarm alarm(Context context, String name) {
        for (ScheduledAlarm a : alarms(context).getScheduledAlarms()) {
            // Matches on the action of the intent saved in each alarm's PendingIntent and returns
            // the first match, or null when none is scheduled.
            if (name.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    static long at(int year, int month, int day, int hour) {
        // Uses the default zone, so after pin the expected times are in the same pinned zone as
        // the app's; clear() zeroes minutes and smaller fields, and month − 1 suits Calendar's
        // zero-based months.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    static void menu(GamePlayer p, int row) {
        // Sends the menu key straight to the activity; a negative row leaves the list open so its
        // text can be read.
        p.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        p.frames(1);
        if (row >= 0) {
            GamePlayer.dialog().getListView().performItemClick(null, row, row);
            p.frames(1);
        }
    }

    @Test
    public void afterItsChanceTheEventRunsOnItsWeekendHourAndAPlayCountsForItsStage() {
        // Day 6 is the first Saturday, at 12:30.
        pin(6, 12);
        GamePlayer p = unlockEvent(new GamePlayer());
        for (int play = 0; play < 5; play++) {
            playChance(p, 0);
        }
        // The five score-0 plays end the chance, not a score limit.
        assertFalse("five plays end the chance", p.scene.chanceActive);
        assertTrue(GamePlayer.dialogText().startsWith("[Chance time has ended.]"));
        p.press(OK).press(OK);

        // selectAltTableEntry with flag 0 gives the event hour for this Sunday, counted from the
        // scene's start date.
        int[] sunday = pin(7, 12);
        int hour = GameScene.selectAltTableEntry(p.scene.startYear, p.scene.startMonth, p.scene.startDay, sunday[0], sunday[1], sunday[2], 0);
        pin(7, hour);
        // Pausing and resuming makes the scene notice the newly pinned clock.
        p.controller.pause().resume();
        p.frames(30);
        assertTrue(p.scene.eventActive);
        assertEquals(hour, p.scene.eventHour);
        assertTrue(p.describe(), p.describe().contains("page=EVENT") && p.describe().contains("EVENT STAGE available"));
        int stage = p.scene.eventStage;
        int plays = p.scene.eventRecord.playCounts[stage];
        // A play started from the event page uses stage eventStage + 3.
        assertEquals(stage + 3, GameScene.currentStage);
        p.press(OK).tap(60, 400);
        assertEquals(1, GameScene.gameState);
        // Starting the play adds one to the play count of the event's stage.
        assertEquals(plays + 1, p.scene.eventRecord.playCounts[stage]);

        // One hour past the event hour the window has closed, so ending the play ends the event.
        pin(7, hour + 1);
        endPlay(p, 0);
        assertFalse(p.scene.eventActive);
        assertTrue(GamePlayer.dialogText().startsWith("[【EVENT TIME】has ended.]"));
    }

    @Test
    public void theChanceEndsAtItsLimitAndTheEventPageNotifyArmsTheAlarm() {
        // Day 3 is the first Wednesday, at 10:30.
        int[] wednesday = pin(3, 10);
        GamePlayer p = unlockEvent(new GamePlayer());
        // 4990 stays under the limit, while 5000 (below) reaches it and ends the chance.
        playChance(p, 4990);
        assertEquals(1, p.scene.eventRecord.playCounts[0]);
        assertTrue("under the limit", p.scene.chanceActive);
        playChance(p, 5000);
        assertFalse(p.scene.chanceActive);
        assertTrue(GamePlayer.dialogText().startsWith("[Chance time has ended.]"));
        p.press(OK);
        assertTrue("its end turns notifications on", p.scene.availability.isRegistered());
        p.press(OK);
        // Row 0 toggles notifications, here from on to off.
        menu(p, 0);
        assertFalse(p.scene.availability.isRegistered());

        p.tap(60, 400);
        int hour = p.scene.nextEventHour;
        assertTrue(GamePlayer.dialogText(), GamePlayer.dialogText().contains(hour + ":00 next Saturday. (NOTIFY) (CLOSE)"));
        p.press(OK).press(OK);
        assertTrue(p.scene.availability.isRegistered());
        assertEquals("[＊Notification is ON now.＊] Notification can be turned ON/OFF from ＜Menu Button＞ (OK)", GamePlayer.dialogText());
        ScheduledAlarm alarm = alarm(p.activity, "EVDayAlarm");
        // Wednesday + 3 is Saturday at the shown hour; Calendar is lenient by default, so a day
        // past month end rolls into the next month.
        assertEquals(at(wednesday[0], wednesday[1], wednesday[2] + 3, hour), alarm.triggerAtTime);

        alarms(p.activity).fireAlarm(alarm);
        p.frames(1);
        NotificationManager notices = (NotificationManager) p.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("[EVENT STAGE] available now!", shadowOf(notice).getContentTitle());
        assertEquals("Slash! Hero", notices.getNotificationChannel(notice.getChannelId()).getName());
        assertEquals("OK", notice.actions[0].title);
        assertEquals("Cancel", notice.actions[1].title);
        // After firing, the alarm is re-armed for Sunday (day + 4), at the hour the table gives
        // Saturday with flag 1, which looks ahead to Sunday.
        assertEquals("re-armed for Sunday", at(wednesday[0], wednesday[1], wednesday[2] + 4,
                GameScene.selectAltTableEntry(p.scene.startYear, p.scene.startMonth, p.scene.startDay,
                        wednesday[0], wednesday[1], wednesday[2] + 3, 1)),
                alarm(p.activity, "EVDayAlarm").triggerAtTime);

        menu(p, 0);
        assertFalse(p.scene.availability.isRegistered());
        assertNull("OFF cancels the alarm", alarm(p.activity, "EVDayAlarm"));
    }

    @Test
    public void theMenuShowsItsRowsAndEachRunsItsTask() {
        pin(3, 10);
        GamePlayer p = new GamePlayer().frames(30);
        menu(p, -1);
        // Four rows: notification state, two blanks and the version.
        assertEquals("< Notification：【ＯＦＦ】> < > < > <　　　　　　　　　　　　　　　　　version: 1.0　>", GamePlayer.dialogText());
        GamePlayer.dialog().getListView().performItemClick(null, 3, 3);
        p.frames(1);
        // No dialog is open afterwards.
        assertNull("the version row does nothing", GamePlayer.dialogText());

        menu(p, 0);
        assertTrue(GamePlayer.dialogText().startsWith("[Notification] Notify this game information."));
        p.press(OK);
        assertTrue(p.scene.availability.isRegistered());
        menu(p, -1);
        assertTrue(GamePlayer.dialogText().startsWith("< Notification：【ＯＮ】>"));
    }

    @Test
    public void afterTheSundayAlarmChanceTimeGivesAHeartFor24Hours() {
        // Day 0 is the first Sunday, at 17:30.
        pin(0, 17);
        GamePlayer p = new GamePlayer().frames(30);
        alarms(p.activity).fireAlarm(alarm(p.activity, "SundayAlarm"));
        p.controller.pause().resume();
        p.frames(5);
        assertEquals("[☆CHANCE TIME☆] 24-hour limit! 【CONTINUE HEART +1】 (OK)", GamePlayer.dialogText());
        p.press(OK).tap(60, 400);
        // The chance-time heart shows up as 2 continues; after chance time ends, the same start
        // gives 1.
        assertEquals(2, p.scene.continuesLeft);

        // Backdating by 86400000 ms (24 h) puts chance time past its limit when the next play
        // ends.
        p.scene.chanceTimer.putLong("chanceTime", System.currentTimeMillis() - 86400000L);
        endPlay(p, 0);
        assertTrue(GamePlayer.dialogText().startsWith("[【CHANCE TIME】has ended!]"));
        p.press(OK).frames(30).leaveEventPage().tap(60, 400);
        assertEquals(1, p.scene.continuesLeft);
    }

    @Test
    public void theDatesCarryAndADateBeforeTheStartTakesTheFirstSlot() {
        // start Sunday 2023-12-31: Saturday 2024-01-06 is day 6 (stage 1 at 17), Sunday day 7 (2 at 18)
        assertEquals(1, GameScene.selectTableEntry(2023, 12, 31, 2024, 1, 6, 0));
        assertEquals(17, GameScene.selectAltTableEntry(2023, 12, 31, 2024, 1, 6, 0));
        assertEquals("Wednesday looks ahead to Saturday", 17, GameScene.selectAltTableEntry(2023, 12, 31, 2024, 1, 3, 1));
        assertEquals("Saturday looks ahead to Sunday", 2, GameScene.selectTableEntry(2023, 12, 31, 2024, 1, 6, 1));
        assertEquals("day 140 wraps the hour table", 20, GameScene.selectAltTableEntry(2023, 12, 31, 2024, 5, 19, 0));
        assertEquals("day 140 is day 14 of the stage table", 1, GameScene.selectTableEntry(2023, 12, 31, 2024, 5, 19, 0));
        // A date before the start counts as day 0, giving hour 20 and stage 0.
        assertEquals("before the start: day 0", 20, GameScene.selectAltTableEntry(2023, 12, 31, 2023, 12, 23, 0));
        assertEquals(0, GameScene.selectTableEntry(2023, 12, 31, 2023, 12, 23, 0));

        GamePlayer p = new GamePlayer();
        EventDayAlarm event = p.scene.availability;
        // The release date is the origin from which setAlarm counts days.
        event.saveReleaseDate(2023, 12, 31);
        event.setAlarm(2024, 1, 31, 0);
        // A target near month end carries into the next month, three days on at hour 18.
        assertEquals("month carry", at(2024, 2, 3, 18), alarm(p.activity, "EVDayAlarm").triggerAtTime);
        event.setAlarm(2026, 12, 31, 0);
        assertEquals("year carry", at(2027, 1, 2, 17), alarm(p.activity, "EVDayAlarm").triggerAtTime);
        AlarmTime t = new AlarmTime();
        t.year = 2024;
        t.month = 1;
        t.day = 6;
        t.hour = 17;
        // scheduleNext rewrites the fields of the passed AlarmTime in place.
        event.scheduleNext(t);
        assertEquals("from its hour on, Saturday goes to Sunday", "2024-1-7 18", t.year + "-" + t.month + "-" + t.day + " " + t.hour);
        event.saveReleaseDate(2024, 2, 4);
        event.setAlarm(2024, 1, 31, 0);
        // With the release after the target, the day count falls back to 0 and the alarm lands at
        // hour 0.
        assertEquals("before the release: day 0", at(2024, 2, 3, 0), alarm(p.activity, "EVDayAlarm").triggerAtTime);

        // the Sunday alarm fires once a month: a target in the month it fired in moves on 14 days
        SundayAlarmScheduler sunday = p.scene.chanceTimer;
        sunday.setAlarm(2024, 5, 19, 0);
        // fire is called directly with a null intent, as the alarm would trigger it.
        sunday.fire(null);
        assertTrue(sunday.isChanceTimeValid());
        // A time of 1 ms after the epoch puts chance time far past its 24 hours; the next two
        // fires re-arm 14 days apart without renewing it, and the fourth renews it and moves 7
        // days on.
        sunday.putLong("chanceTime", 1);
        assertSunday(p, 2024, 6, 9);
        sunday.fire(null);
        assertSunday(p, 2024, 6, 23);
        sunday.fire(null);
        assertSunday(p, 2024, 7, 7);
        assertFalse(sunday.isChanceTimeValid());
        sunday.fire(null);
        assertTrue(sunday.isChanceTimeValid());
        assertSunday(p, 2024, 7, 14);
    }

    static void assertSunday(GamePlayer p, int year, int month, int day) {
        long time = alarm(p.activity, "SundayAlarm").triggerAtTime;
        // Any trigger from 17:00 to 20:00 of the expected day is accepted, so the exact hour
        // picked in that span does not matter.
        assertTrue(time >= at(year, month, day, 17) && time <= at(year, month, day, 20));
    }
}
