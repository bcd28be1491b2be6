package jp.obdeTia;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.IdentityHashMap;

import jp.evtanix.GameScene;
import jp.obdeTia.util.HttpCallback;
import jp.obdeTia.util.HttpPostTask;

/**
 * The game's base (GameScene.helpers): the clock and text utilities, the sprite sets, the save
 * sync, shares, the leaderboard and the statistics, and the hooks through which the scene's play
 * is driven and drawn each frame.
 */
public class BoardState {
	/** Rectangles on the icon sheet (iconTexture); row 8 is the wall-ad icon. */
	public static int[][] iconRects = new int[9][];

	static {
		iconRects[8] = new int[]{0, 0, 64, 64};
	}

	final GameConfig config;
	/** Sprite-set names given by assignSprites, per array. */
	private final IdentityHashMap<Sprite[], String[]> spriteNames = new IdentityHashMap<Sprite[], String[]>();
	private final boolean[] layers = new boolean[1];
	private int shareMode;

	/** 1 makes the event dates use fixedYear/fixedMonth/fixedDay: the clock's date, kept current by keepDate(). */
	public int fixedDate = 1;
	public int fixedYear;
	public int fixedMonth;
	public int fixedDay;
	public int decideSound;
	public boolean lineAvailable;
	public boolean bannerHidden;
	public boolean roundFinished;
	public boolean reloadFlag;
	public boolean loadedFlag;
	/** Appended to GameConfig.reviewPage to make the review page's address: the app's package. */
	public String suffix;
	public Sprite iconTexture;
	public Sprite[] titleSprites = new Sprite[2];
	public Sprite[] tileSprites = new Sprite[7];
	public Sprite[] sheetSprites = new Sprite[7];
	public boolean[] backLayers = layers;
	public SoundPlayer soundPlayer;
	public final Leaderboard leaderboard = new Leaderboard();
	public final PlayTimer playTimer = new PlayTimer();
	public final ScoreGuard scoreGuard = new ScoreGuard();

	public BoardState(GameConfig config) {
		this.config = config;
		lineAvailable = config.hasThirdOption;
		suffix = config.activity.getPackageName();
	}

	/** Sets the game's date to the clock's; GameScene calls it as each frame begins. */
	public void keepDate() {
		fixedYear = currentYear();
		fixedMonth = currentMonth();
		fixedDay = currentDay();
	}

	// ---- clock: month 1-12, dayOfWeek 0 = Sunday ----

	private static int now(int field) {
		return Calendar.getInstance().get(field);
	}

	public static int currentYear() {
		return now(Calendar.YEAR);
	}

	public static int currentMonth() {
		return now(Calendar.MONTH) + 1;
	}

	public static int currentDay() {
		return now(Calendar.DAY_OF_MONTH);
	}

	public static int hour() {
		return now(Calendar.HOUR_OF_DAY);
	}

	public static int dayOfWeek() {
		return now(Calendar.DAY_OF_WEEK) - 1;
	}

	private static Calendar date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c;
	}

	public static int dayOfWeek(int year, int month, int day) {
		return date(year, month, day).get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Days from the first date to the second (negative when the second comes first). */
	public static int daysBetween(int y1, int m1, int d1, int y2, int m2, int d2) {
		long from = date(y1, m1, d1).getTimeInMillis() + date(y1, m1, d1).get(Calendar.DST_OFFSET);
		long to = date(y2, m2, d2).getTimeInMillis() + date(y2, m2, d2).get(Calendar.DST_OFFSET);
		return (int) Math.round((to - from) / 86400000.0);
	}

	/** Moves ymd (year, month 1-12, day) by the given years, months and days, carrying over. */
	public static void addDate(int[] ymd, int years, int months, int days) {
		Calendar c = date(ymd[0], ymd[1], ymd[2]);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		ymd[0] = c.get(Calendar.YEAR);
		ymd[1] = c.get(Calendar.MONTH) + 1;
		ymd[2] = c.get(Calendar.DAY_OF_MONTH);
	}

	// ---- text and arrays ----

	public static String concat(Object... parts) {
		StringBuilder s = new StringBuilder();
		for (Object part : parts) {
			if (part != null) {
				s.append(part);
			}
		}
		return s.toString();
	}

	public static int count(Object[] array) {
		return array.length;
	}

	public static int floatCount(float[] array) {
		return array.length;
	}

	public static int lengthOf(int[] array) {
		return array.length;
	}

	public static int digitCount(int value) {
		return String.valueOf(Math.abs(value)).length();
	}

	public static boolean equalsText(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The number the text starts with; 0 when there is none. */
	public static int toInt(String text) {
		int end = 0;
		while (end < text.length() && Character.isDigit(text.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
	}

	// ---- save sync: a writer stores the value, a reader gives the stored one back ----

	public int syncInt(int value, RecordWriter writer, Record reader) {
		if (writer != null) {
			config.dialogManager.writeInt(value, writer);
		}
		if (reader != null) {
			Number n = config.dialogManager.readNumber(reader);
			if (n != null) {
				return n.intValue();
			}
		}
		return value;
	}

	public long syncInt(long value, RecordWriter writer, Record reader) {
		return ((long) syncInt((int) (value >>> 32), writer, reader) << 32) | (syncInt((int) value, writer, reader) & 0xffffffffL);
	}

	public boolean syncFlag(boolean value, RecordWriter writer, Record reader) {
		return syncInt(value ? 1 : 0, writer, reader) != 0;
	}

	// ---- sprite sets: files assets/<prefix><index>.png ----

	public void assignSprites(Sprite[] sprites, int count, String prefix) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = prefix + i;
		}
		spriteNames.put(sprites, names);
	}

	public void initTexture(Sprite[] sprites, int index) {
		String[] names = spriteNames.get(sprites);
		if (names != null && sprites[index] == null) {
			sprites[index] = new Sprite(config.activity, names[index]);
		}
	}

	public void loadSprites(Sprite[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			initTexture(sprites, i);
		}
	}

	public void unloadSprites(Sprite[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i] != null) {
				sprites[i].recycle();
				sprites[i] = null;
			}
		}
	}

	/** Back layer 0 is the play's background; it is detached while the title sheets show. */
	public void attachLayer(boolean[] layers, int index) {
		layers[index] = true;
	}

	public void detachLayer(boolean[] layers, int index) {
		layers[index] = false;
	}

	public int tileFrameValue(int sheet, int frame, int k) {
		return selvevik.app.IaigiriHeroSP.GameTables.spriteSheets[sheet][frame][k];
	}

	public int sheetFrameValue(int sheet, int frame, int k) {
		return selvevik.app.IaigiriHeroSP.GameTables.altSpriteSheets[sheet][frame][k];
	}

	// ---- drawing ----

	private Scene scene() {
		return config.currentScene;
	}

	/** The title sheet while it is loaded, else the play's background when its layer is attached. */
	public void drawBackground() {
		if (titleSprites[0] != null) {
			config.glRenderer.drawImage(titleSprites[0], 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0, 0, titleSprites[0].getWidth(), titleSprites[0].getHeight());
		} else if (layers[0]) {
			scene().drawBackground();
		}
	}

	public void drawResultLayer() {
		scene().drawResultLayer();
	}

	public void drawOverlay() {
		scene().drawOverlay();
	}

	/** Text in the current colour: align "0" starts at x, "1" ends at x, "2" is centred on x. */
	public void drawPlainText(String s, float x, float y, String align) {
		drawStyledText(s, x, y, null, align);
	}

	public void drawStyledText(String s, float x, float y, String style, String align) {
		GlRenderer canvas = config.glRenderer;
		int index = canvas.textSpriteIndex(s, style);
		Sprite text = canvas.textSprites[index];
		float width = canvas.measureText(s, style);
		float left = equalsText(align, "2") ? x - width / 2 : equalsText(align, "1") ? x - width : x;
		canvas.drawImage(text, left, y, text.getWidth(), text.getHeight(), 0, 0, text.getWidth(), text.getHeight());
	}

	/** The same as GameScene.drawPanel: the frame at half size, centred on x and y. */
	public void drawCentered(Sprite sprite, int[] frame, float x, float y) {
		drawCenteredScaled(sprite, frame, x, y, 1);
	}

	public void drawCenteredScaled(Sprite sprite, int[] frame, float x, float y, float scale) {
		config.glRenderer.drawImage(sprite, x - frame[2] * scale / 4.0f, y - frame[3] * scale / 4.0f, frame[2] * scale / 2.0f, frame[3] * scale / 2.0f, frame[0], frame[1], frame[2], frame[3]);
	}

	// ---- the play ----

	/** One frame of the scene's play; runs every frame, the play itself only while one runs. */
	public void update() {
		scene().update();
	}

	public boolean poll() {
		return roundFinished;
	}

	public void resetState() {
		roundFinished = false;
		scene().resetState();
	}

	public void clearEffects() {
		scene().clearEffects();
	}

	public void resetEffects() {
		scene().clearEffects();
	}

	public void reset() {
		roundFinished = false;
	}

	public void backToTitle() {
		bannerHidden = false;
	}

	/** The first start, once the dialogs are ready: loads the icon sheet. */
	public void proceed() {
		if (iconTexture == null) {
			iconTexture = new Sprite(config.activity, "v2_icon0");
		}
	}

	public void setClickSound(int soundId) {
		decideSound = soundId;
		soundPlayer = config.soundPlayer;
	}

	/** The banner slides between the two points; one above the screen hides it. */
	public void setBannerArea(float x1, float y1, float x2, float y2) {
		bannerHidden = y1 < 0 && y2 < 0;
	}

	public void restoreBanner() {
		bannerHidden = false;
		config.adController.showAllBanner();
	}

	public void refreshBanner() {
		config.adController.refreshBanners();
	}

	// ---- shares ----

	/** The mode whose result the next share names (0 for the share that unlocks a mode). */
	public void setShareMode(int mode) {
		shareMode = mode;
	}

	/** The title, the share mode's name and its best on the leaderboard, and the app's address. */
	private String shareText() {
		String[] modes = config.settings.modeNames[GameConfig.isJapanese ? 0 : 1];
		return concat(config.settings.shareTitle, " ", shareMode < modes.length ? modes[shareMode] : "EVENT", " ", leaderboard.best(shareMode), config.settings.pointName, " ", config.settings.scheme);
	}

	private void send(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		config.activity.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void shareTwitter() {
		send(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareText()))));
	}

	public void shareFacebook() {
		send(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(config.settings.scheme) + "&quote=" + Uri.encode(shareText()))));
	}

	public void openLine(String text) {
		send(new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(text + shareText()))));
	}

	// ---- statistics: key/value pairs ending in null, posted to the statistics server ----

	private void post(String path, String... keysAndValues) {
		HttpPostTask task = new HttpPostTask(config.activity, "http://stats.example/" + path, new HttpCallback() {
			public void onSuccess(String response) {
			}

			public void onFailure(String error) {
				DebugLog.log("stats", error);
			}
		}, false);
		task.addParam("appName", config.appInfo.appName);
		for (int i = 0; i + 1 < keysAndValues.length && keysAndValues[i] != null; i += 2) {
			task.addParam(keysAndValues[i], keysAndValues[i + 1]);
		}
		task.execute();
	}

	/** Analytics events go to the debug log. */
	public void logEvent(String... values) {
		DebugLog.log((Object[]) values);
	}

	/** A new best ("score" + board number from 1, then the best, first): kept on its leaderboard and posted. */
	public void saveRecord(String... keysAndValues) {
		leaderboard.submit(toInt(keysAndValues[1]), toInt(keysAndValues[0].substring(5)) - 1);
		post("record.php", keysAndValues);
	}

	public void postScores(String... keysAndValues) {
		post("scores.php", keysAndValues);
	}

	/**
	 * The leaderboards, one per mode (0-2) and event stage (3-5): a submitted score is kept when
	 * it beats the board's best.
	 */
	public class Leaderboard {
		public boolean submit(int score, int board) {
			if (config.dialogManager.getNumber("board" + board) == null || best(board) < score) {
				config.dialogManager.putInt("board" + board, score);
			}
			return score >= 0;
		}

		/** The board's kept best; 0 when it has none. */
		public int best(int board) {
			Number best = config.dialogManager.getNumber("board" + board);
			return best == null ? 0 : best.intValue();
		}

		/** Opens the ranking of the mode on screen, as the ranking icon does; the score does not choose it. */
		public void showBoard(int score) {
			config.renderer.showResult(GameScene.currentStage, true, false);
		}
	}

	/** The time a play has run. */
	public static class PlayTimer {
		long startedAt;

		public void reset() {
			startedAt = SystemClock.uptimeMillis();
		}
	}

	/** Accepts the scores a play can make: none below zero. */
	public static class ScoreGuard {
		public boolean accept(int score, int mode) {
			return score >= 0 && mode >= 0;
		}
	}
}
