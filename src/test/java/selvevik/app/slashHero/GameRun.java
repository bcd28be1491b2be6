package selvevik.app.slashHero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import gameserver.GameServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import selvevik.app.stage.PlayTest;

/**
 * The game's start under Robolectric (README): launches GameActivity and runs the script given
 * in -Dscript, printing what the screen shows. Steps, separated by ";": "frames N",
 * "tap X Y", "flick X1 Y1 X2 Y2", "press positive|negative|neutral", "menu",
 * "network on|off", "relaunch" (the Activity ends and starts again), "clock YYYY-MM-DD HH:MM"
 * (the device's local time), "back" (the player comes back from the app the game opened),
 * "choose N" (row N of the open menu list, from 0), "slash" (waits for the next thrown object
 * and swipes across it), "describe". A buy that the game starts runs through Play's stand-in
 * purchase screen, and a page it opens on game.server is fetched and printed, as Android would;
 * each ad that the SDK stand-ins show (their "ads" log) is printed as it comes, and an alarm
 * fires once the clock has passed the local time it was armed for, printing the notice it posts.
 * Unless the command line names game.server, the stand-in of the web services (GameServer)
 * serves the game, with the ad weights of the file -Dweights names.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void run() throws Exception {
        GameServer server = null;
        if (!Boolean.getBoolean("game.server.named")) {
            server = new GameServer(new File(System.getProperty("weights", "")));
            System.setProperty("game.server", server.url());
        }
        GamePlayer player = new GamePlayer();
        String script = System.getProperty("script", "frames 30; describe");
        int adsShown = 0;
        Map<ShadowAlarmManager.ScheduledAlarm, Integer> armedOffsets = new IdentityHashMap<>();
        Set<Notification> noticesShown = Collections.newSetFromMap(new IdentityHashMap<>());
        for (String step : script.split(";")) {
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
                case "frames":
                    player.frames(Integer.parseInt(w[1]));
                    break;
                case "tap":
                    player.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "flick":
                    player.flick(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]), 6);
                    break;
                case "press":
                    player.press(w[1].equals("positive") ? -1 : w[1].equals("negative") ? -2 : -3);
                    break;
                case "menu":
                    player.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                    player.frames(1);
                    break;
                case "relaunch":
                    player.controller.pause().stop().destroy();
                    player = new GamePlayer();
                    break;
                case "clock":
                    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) player.activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                        armedOffsets.putIfAbsent(alarm, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
                    }
                    long wanted = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(w[1] + " " + w[2]).getTime() + TimeZone.getDefault().getRawOffset();
                    TimeZone.setDefault(new SimpleTimeZone((int) (wanted - System.currentTimeMillis()), "device"));
                    break;
                case "back":
                    ShadowActivity.IntentForResult opened = shadowOf(player.activity).peekNextStartedActivityForResult();
                    if (opened != null) {
                        shadowOf(player.activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
                    }
                    player.controller.pause().resume();
                    player.frames(3);
                    break;
                case "network":
                    GamePlayer.online(w[1].equals("on"));
                    break;
                case "slash":
                    PlayTest.slashNextObject(player);
                    break;
                case "choose":
                    GamePlayer.dialog().getListView().performItemClick(null, Integer.parseInt(w[1]), 0);
                    player.frames(1);
                    break;
                default:
                    System.out.println("> " + player.describe());
            }
            if (player.billing(null) != null) {
                player.frames(10);
            }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) player.activity.getSystemService(Context.ALARM_SERVICE));
            int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                armedOffsets.putIfAbsent(alarm, offset);
                if (alarm.triggerAtTime + armedOffsets.get(alarm) <= System.currentTimeMillis() + offset) {
                    System.out.println("> alarm " + shadowOf(alarm.operation).getSavedIntent().getAction());
                    alarms.fireAlarm(alarm);
                    player.frames(1);
                    for (Notification notice : shadowOf((NotificationManager) player.activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                        if (noticesShown.add(notice)) {
                            System.out.println("> notice " + notice.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
                        }
                    }
                }
            }
            List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("ads");
            for (; adsShown < ads.size(); adsShown++) {
                System.out.println("> ad: " + ads.get(adsShown).msg);
            }
            Intent page = shadowOf(player.activity).peekNextStartedActivity();
            if (page != null && page.getDataString() != null && page.getDataString().startsWith(System.getProperty("game.server"))) {
                shadowOf(player.activity).getNextStartedActivity();
                try (InputStream in = new URL(page.getDataString()).openStream()) {
                    System.out.print("> page " + page.getDataString() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        if (server != null) {
            server.stop();
        }
    }
}
