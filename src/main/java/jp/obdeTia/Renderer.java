package jp.obdeTia;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obdeTia.util.HttpCallback;
import jp.obdeTia.util.HttpPostTask;

/**
 * The online ranking (GameScene.effectPlayer), one board per mode (0-2) and event stage (3-5),
 * and its score labels: one TextView per board over the GL view, showing the player's place on
 * that board. Labels are placed in game units from the GL thread and laid out on the UI thread.
 */
public class Renderer {
	private static final int BOARDS = 6;
	/** The ranking server; the system property "game.server" takes its place (as in HttpPostTask). */
	private static final String SERVER = "http://ranking.example";

	final GameConfig config;
	/** Per board: the best score the ranking server has taken from this player. */
	public int[] storedScores = new int[BOARDS];
	/** Per board: the player's place in the ranking as the server last answered it (0: not known). */
	public int[] levels = new int[BOARDS];
	private final float[][] positions = new float[BOARDS][2];
	private String caption;
	private boolean active;
	private boolean posted;
	private TextView[] labels;

	public Renderer(GameConfig config) {
		this.config = config;
	}

	/** Places label (board) with its top left at (x, y) in game units; flags (always 0) is not used. */
	public synchronized void setPosition(int label, float x, float y, int flags) {
		if (positions[label][0] != x || positions[label][1] != y) {
			positions[label][0] = x;
			positions[label][1] = y;
			changed();
		}
	}

	/** A text every label shows instead of its place; null (what the code passes) shows the places. */
	public synchronized void setCaption(String caption) {
		if (caption == null ? this.caption != null : !caption.equals(this.caption)) {
			this.caption = caption;
			changed();
		}
	}

	/** Shows or hides all labels. */
	public synchronized void setActive(boolean active) {
		if (this.active != active) {
			this.active = active;
			changed();
		}
	}

	/** Opens the board's ranking page; onTitle and flag do not change which page. */
	public void showResult(int mode, boolean onTitle, boolean flag) {
		config.dialogManager.openUrl(server() + "/ranking.php?appName=" + config.activity.getPackageName() + "&board=" + mode);
	}

	/**
	 * Sends the board's best (BoardState.Leaderboard.best) when the
	 * server has not got it yet; the answer is the player's place. Returns whether it was sent.
	 * ref and flag are not used (the code passes null and true).
	 */
	public boolean submit(final int mode, Object ref, boolean flag) {
		final int score = config.boardState.leaderboard.best(mode);
		if (score <= storedScores[mode] || !config.dialogManager.isOnline()) {
			return false;
		}
		HttpPostTask task = new HttpPostTask(config.activity, SERVER + "/submit.php", new HttpCallback() {
			public void onSuccess(String response) {
				storedScores[mode] = score;
				try {
					levels[mode] = Integer.parseInt(response.trim());
				} catch (NumberFormatException e) {
					DebugLog.log("ranking", response);
				}
				synchronized (Renderer.this) {
					changed();
				}
			}

			public void onFailure(String error) {
				DebugLog.log("ranking", error);
			}
		}, false);
		task.addParam("appName", config.activity.getPackageName());
		task.addParam("board", String.valueOf(mode));
		task.addParam("score", String.valueOf(score));
		task.execute();
		return true;
	}

	/** Clip 1107 is played through SoundPlayer, so it is loaded there. */
	public void loadSound(String name, int id) {
		config.soundPlayer.load(name, id);
	}

	private static String server() {
		return System.getProperty("game.server", SERVER);
	}

	/** Lays the labels out once on the UI thread for any number of changes made before it runs. */
	private void changed() {
		if (!posted) {
			posted = true;
			config.activity.runOnUiThread(new Runnable() {
				public void run() {
					layout();
				}
			});
		}
	}

	private synchronized void layout() {
		posted = false;
		Activity activity = config.activity;
		if (labels == null) {
			FrameLayout layer = new FrameLayout(activity);
			labels = new TextView[BOARDS];
			for (int i = 0; i < BOARDS; i++) {
				labels[i] = new TextView(activity);
				labels[i].setTextColor(Color.WHITE);
				labels[i].setShadowLayer(2, 1, 1, Color.BLACK);
				labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * GameConfig.scale);
				layer.addView(labels[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
			}
			activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		for (int i = 0; i < BOARDS; i++) {
			TextView label = labels[i];
			String place = levels[i] == 0 ? "" : GameConfig.isJapanese ? levels[i] + "位" : "#" + levels[i];
			label.setText(caption != null ? caption : place);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getLayoutParams();
			params.leftMargin = Math.round(positions[i][0] * GameConfig.scale);
			params.topMargin = Math.round(positions[i][1] * GameConfig.scale);
			label.setLayoutParams(params);
			label.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
