package selvevik.app.slashHero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.vending.billing.PurchaseScreen;

import jp.evtanix.GameScene;
import jp.obdeTia.GameConfig;
import jp.obdeTia.gl.RecordingGL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import play_billing3.PlayBilling3Activity;

/**
 * Plays the game as a user does, under Robolectric: starts GameActivity, runs frames on the GL10
 * stand-in in the GL thread's place (20 ms each, the game's frame interval), touches the view in
 * game units, presses dialog buttons and says what the screen shows.
 */
public class GamePlayer {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameScene scene;
    public final RecordingGL10 gl = new RecordingGL10();

    public GamePlayer() {
        freshProcess();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        scene = activity.scene;
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, 320, 480);
    }

    /**
     * GameScene keeps part of its state in statics, which a new process starts at their first
     * values; tests share one process, so each launch puts them back.
     */
    static void freshProcess() {
        GameScene.frameCount = 0;
        GameScene.currentStage = 0;
        GameScene.modeScroll = 0;
        GameScene.introVisible = false;
        GameScene.flashOn = false;
        GameScene.resultType = 0;
        GameScene.characterX = 0;
        GameScene.characterY = 0;
        GameScene.backgroundFrame = 0;
        GameScene.continuing = false;
        GameScene.impactFrame = 0;
        GameScene.gameState = 0;
        GameScene.tapAvailable = true;
        GameScene.fadeAlpha = 0;
    }

    public GamePlayer frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity.onDrawFrame(gl);
        }
        ShadowLooper.idleMainLooper();
        return this;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * GameConfig.scale, y * GameConfig.scale, 0);
        activity.onTouch(activity.view, event);
        event.recycle();
    }

    /** A press held for a few frames, then released. */
    public GamePlayer tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(3);
    }

    /**
     * From the result back to the title's NORMAL page: when the event page slides in with its
     * message instead (the event's chance, on the first return of a day), closes it and flicks
     * back.
     */
    public GamePlayer toTitle() {
        return tap(60, 400).frames(30).leaveEventPage();
    }

    /** When the event page has slid in with its message, closes it and flicks back to NORMAL. */
    public GamePlayer leaveEventPage() {
        if (scene.eventMode) {
            if (dialog() != null) {
                press(AlertDialog.BUTTON_POSITIVE);
            }
            flick(260, 240, 60, 240, 6).frames(20);
        }
        return this;
    }

    /** A finger moved from one point to another over the given frames. */
    public GamePlayer flick(float x1, float y1, float x2, float y2, int steps) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(1);
    }

    /**
     * Android's part of a buy, once the game has started PlayBilling3Activity: runs it, lets it
     * launch the buy intent, and hands it the purchase screen's answer (the answer of Play's
     * stand-in screen when answer is null). Returns the billing activity, or null when the game
     * started none.
     */
    public Activity billing(Intent answer) {
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started == null || started.getComponent() == null
                || !PlayBilling3Activity.class.getName().equals(started.getComponent().getClassName())) {
            return null;
        }
        shadowOf(activity).getNextStartedActivity();
        Activity billing = Robolectric.buildActivity(PlayBilling3Activity.class, started).setup().get();
        ShadowActivity.IntentSenderRequest request = shadowOf(billing).getLastIntentSenderRequest();
        int code = Activity.RESULT_OK;
        if (answer == null) {
            request.send();
            Activity screen = Robolectric.buildActivity(PurchaseScreen.class, shadowOf(billing).getNextStartedActivity()).setup().get();
            code = shadowOf(screen).getResultCode();
            answer = shadowOf(screen).getResultIntent();
        }
        shadowOf(billing).callOnActivityResult(request.requestCode, code, answer);
        return billing;
    }

    /** Puts the device offline or back online. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Presses a button of the open dialog (AlertDialog.BUTTON_POSITIVE, ...). */
    public GamePlayer press(int button) {
        dialog().getButton(button).performClick();
        return frames(1);
    }

    public static String dialogText() {
        AlertDialog dialog = dialog();
        if (dialog == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        CharSequence title = shadowOf(dialog).getTitle();
        if (title != null && title.length() > 0) {
            text.append('[').append(title).append("] ");
        }
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null && message.getText().length() > 0) {
            text.append(message.getText().toString().replace('\n', ' '));
        }
        if (dialog.getListView() != null) {
            for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
                text.append(" <").append(dialog.getListView().getAdapter().getItem(i)).append('>');
            }
        }
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            if (dialog.getButton(button) != null && dialog.getButton(button).getText().length() > 0) {
                text.append(" (").append(dialog.getButton(button).getText()).append(')');
            }
        }
        return text.toString().trim();
    }

    static final String[] PAGES = {"NORMAL", "HELL", "S.HELL"};

    /** What the screen shows, one line. */
    public String describe() {
        String page = scene.eventMode ? "EVENT" : PAGES[GameScene.currentStage];
        int place = activity.config.renderer.levels[scene.eventMode ? scene.eventStage + 3 : GameScene.currentStage];
        String[] states = {"title", "play", "impact", "result"};
        return "state=" + states[GameScene.gameState] + " page=" + page
                + " best NORMAL/HELL/S.HELL=" + scene.normalBest + "/" + scene.hellBest + "/" + scene.superHellBest
                + " unlocked=" + scene.unlockedLevel + " plays=" + scene.normalPlays
                + (GameScene.gameState != 0 ? " score=" + scene.score + " hearts=" + scene.continuesLeft : "")
                + (scene.newRecord && GameScene.gameState == 3 ? " NEW RECORD" : "")
                + (place != 0 ? " place=#" + place : "")
                + (scene.shopState == 3 || scene.shopState == 4 ? " shop=" + (scene.shopItemIndex + 1) + "/" + scene.shopItemCount
                        + " " + String.join(" | ", scene.itemTexts).replace('\n', ' ').trim() : "")
                + " dialog=" + dialogText()
                + (ShadowToast.getTextOfLatestToast() != null ? " toast=" + ShadowToast.getTextOfLatestToast() : "");
    }
}
