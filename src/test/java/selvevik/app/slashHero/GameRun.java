package selvevik.app.slashHero;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start under Robolectric (README): launches GameActivity and runs the script given
 * in -Dscript, printing what the screen shows. Steps, separated by ";": "frames N",
 * "tap X Y", "flick X1 Y1 X2 Y2", "press positive|negative|neutral", "menu",
 * "choose N" (row N of the open menu list, from 0), "describe".
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void run() {
        GamePlayer player = new GamePlayer();
        String script = System.getProperty("script", "frames 30; describe");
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
                case "choose":
                    GamePlayer.dialog().getListView().performItemClick(null, Integer.parseInt(w[1]), 0);
                    player.frames(1);
                    break;
                default:
                    System.out.println("> " + player.describe());
            }
        }
    }
}
