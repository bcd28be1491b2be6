/*
 * Hosts the game in one GL view: onCreate wires every collaborator into a shared GameConfig,
 * touches arrive on the UI thread and are queued, and each GL frame first replays that queue to
 * GameScene and then advances and draws it. Lifecycle calls are passed on to the GL view, the
 * scene and the config, and the Back key may show the end ad instead of leaving.
 */
package selvevik.app.slashHero;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.evtanix.EventDayAlarm;
import jp.evtanix.GameScene;
import jp.evtanix.SundayAlarmScheduler;
import jp.obdeTia.AdController;
import jp.obdeTia.BoardState;
import jp.obdeTia.DialogManager;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.Renderer;
import jp.obdeTia.SoundPlayer;
import selvevik.app.stage.AppSetup;
import selvevik.app.stage.ForestScene;

/**
 * The launcher: builds the GameConfig with its collaborators, the scene and GameScene, runs a
 * frame of GameScene on every frame of the GL view, hands it the touches, and relays the
 * Activity's lifecycle.
 */
public class GameActivity extends Activity implements GLSurfaceView.Renderer, View.OnTouchListener {
    public GameConfig config;
    public GameScene scene;
    GLSurfaceView view;
    /** Touches from the UI thread, handed to GameScene at the start of the next frame. */
    private final ArrayList<int[]> touches = new ArrayList<int[]>();
    private long lastFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new GameConfig(this, AppSetup.createConfig());
        config.dialogManager = new DialogManager(config);
        config.boardState = new BoardState(config);
        config.glRenderer = new GlRenderer(config);
        config.soundPlayer = new SoundPlayer(config);
        config.renderer = new Renderer(config);
        config.adController = new AdController();
        config.adController.init(config);
        // Order matters here: ForestScene.start sets up the purchase, which must happen before
        // GameScene is built, and the scene is linked back to GameScene right after.
        ForestScene forest = ForestScene.start(config);
        scene = new GameScene(config);
        forest.gameScene = scene;
        scene.chanceScoreLimit = forest.game.chanceScoreLimit;
        // The review prompt and the shop both reach into scene, so they are set only once it
        // exists.
        config.review.prompt = new Runnable() {
            public void run() {
                scene.showRateDialog();
            }
        };
        config.shop = new jp.evtanix.ShopListener(scene);
        scene.availability = new EventDayAlarm(this, GameActivity.class, jp.evtanix.AlarmReceiver.class);
        scene.chanceTimer = new SundayAlarmScheduler(this, GameActivity.class, jp.evtanix.AlarmReceiver.class);
        // The stage is set up before saved purchases are loaded and before the view gets its
        // renderer, so no frame can run on an unprepared scene.
        scene.initStage();
        config.purchase.loadSavedPurchases();

        view = new GLSurfaceView(this);
        view.setRenderer(this);
        view.setOnTouchListener(this);
        setContentView(view);
        config.adController.addBanner(0, 50);
        config.adController.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // Screen pixels are divided by GameConfig.scale into game coordinates; with scale 2 a
        // touch at 300,200 becomes 150,100.
        int x = (int) (event.getX() / GameConfig.scale);
        int y = (int) (event.getY() / GameConfig.scale);
        // config.touch is updated at once, while the queued copy keeps the action and the pointer
        // count minus one for the GL thread.
        config.touch.onTouch(down, x, y);
        synchronized (touches) {
            touches.add(new int[]{action, x, y, event.getPointerCount() - 1});
        }
        return true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // GameConfig.gl is what Sprite.recycle compares with a sprite's device before deleting its
        // texture.
        GameConfig.gl = gl;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GameConfig.gl = gl;
        // The queue is drained under the same lock onTouch adds under, so no touch is added
        // mid-loop; actions other than down, move, up and cancel only set pointerCount.
        synchronized (touches) {
            for (int[] t : touches) {
                scene.pointerCount = t[3];
                if (t[0] == MotionEvent.ACTION_DOWN) {
                    scene.onTouchDown(t[1], t[2]);
                } else if (t[0] == MotionEvent.ACTION_MOVE) {
                    scene.onTouchMove(t[1], t[2]);
                } else if (t[0] == MotionEvent.ACTION_UP || t[0] == MotionEvent.ACTION_CANCEL) {
                    scene.onTouchUp(t[1], t[2]);
                }
            }
            touches.clear();
        }
        long now = SystemClock.uptimeMillis();
        // The first frame gets 0; later frames get the seconds since the previous one, so 16 ms
        // apart gives 0.016.
        float dt = lastFrame == 0 ? 0 : (now - lastFrame) / 1000.0f;
        lastFrame = now;
        scene.updateAndDraw();
        scene.updateAndDraw(dt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            scene.buildMenu();
            return true;
        }
        // Back is consumed only when showEndAdIfReady returns true; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && config.adController.showEndAdIfReady()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The Twitter share of the unlock row (DialogManager.openSupport) has come back. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DialogManager.SHARE_REQUEST) {
            scene.onShareResult("twitter", resultCode);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        config.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from the stopped state, so this purchase call is
        // skipped on the first start.
        config.purchase.onStartPurchase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
        scene.resumeStage();
        config.onResume();
    }

    @Override
    protected void onPause() {
        // The GL view stops rendering before config pauses, and super.onPause runs last.
        view.onPause();
        config.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        config.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        config.onDestroy();
        super.onDestroy();
    }
}
