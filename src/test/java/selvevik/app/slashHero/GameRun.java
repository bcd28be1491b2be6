package selvevik.app.slashHero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start under Robolectric (README): launches GameActivity and runs the script given
 * in -Dscript, printing what the screen shows. Steps, separated by ";": "frames N",
 * "tap X Y", "flick X1 Y1 X2 Y2", "press positive|negative|neutral", "menu",
 * "network on|off", "relaunch" (the Activity ends and starts again),
 * "choose N" (row N of the open menu list, from 0), "describe". A buy that the game starts
 * runs through Play's stand-in purchase screen, as Android would run it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void run() {
        GamePlayer player = new GamePlayer();
        String script = System.getProperty("script", "frames 30; describe");
        ConnectivityManager network = (ConnectivityManager) player.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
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
                case "network":
                    shadowOf(network).setActiveNetworkInfo(w[1].equals("off") ? null : online);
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
        }
    }
}
