package jp.obdeTia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

/**
 * The game's side of the device: dialogs, the menu list, the progress spinner, short messages,
 * links, random numbers and storage. It is called from the GL thread and from billing worker
 * threads, so everything on screen is built on the UI thread; button and menu handlers run there.
 * Records (ints written in order) and putInt values live in the SharedPreferences "records", each
 * as "v1,v2,...;checksum"; readPref/writePref use one SharedPreferences file per group.
 */
public class DialogManager {
	/** The request code of the Twitter share that openSupport starts. */
	public static final int SHARE_REQUEST = 1;
	final GameConfig config;
	private final Random random = new Random();
	/** Dialogs asked for and not yet dismissed; counted when asked, so the next frame sees them. */
	private final AtomicInteger openDialogs = new AtomicInteger();
	private volatile boolean progressShowing;
	// UI thread only
	private final ArrayList<Dialog> shown = new ArrayList<Dialog>();
	private ArrayList<StringTask> menuTasks = new ArrayList<StringTask>();
	private ArrayAdapter<String> menuRows;
	private Dialog progress;

	public DialogManager(GameConfig config) {
		this.config = config;
	}

	public boolean isDialogShowing() {
		return openDialogs.get() > 0;
	}

	/** Nothing of this manager is on screen: no dialog, menu or progress spinner. */
	public boolean isReady() {
		return !isDialogShowing() && !progressShowing;
	}

	/** The ad-free build (DebugFlags.fullVersion): AdController then shows no banners or back cut-in. */
	public boolean isRemoteVersion() {
		return config.settings.fullVersion;
	}

	/** Shows the task's dialog; each button calls its handler (slots: positive, negative, neutral). */
	public void showDialog(final ButtonTask task) {
		openDialogs.incrementAndGet();
		ui(new Runnable() {
			public void run() {
				DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							task.onPositive();
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {
							task.onNegative();
						} else {
							task.onNeutral();
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(config.activity).setTitle(task.title).setMessage(task.message);
				if (task.positiveLabel != null) {
					builder.setPositiveButton(task.positiveLabel, click);
				}
				if (task.negativeLabel != null) {
					builder.setNegativeButton(task.negativeLabel, click);
				}
				if (task.neutralLabel != null) {
					builder.setNeutralButton(task.neutralLabel, click);
				}
				// with buttons, the dialog closes only through one of them, so a handler always runs
				builder.setCancelable(task.positiveLabel == null && task.negativeLabel == null && task.neutralLabel == null);
				show(builder.create());
			}
		});
	}

	/**
	 * Shows a message with an OK button. With title and message both null it opens the menu list
	 * instead, which the following addMenuItem calls fill.
	 */
	public void showDialog(final String title, final String message) {
		openDialogs.incrementAndGet();
		ui(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(config.activity);
				if (title == null && message == null) {
					final ArrayList<StringTask> tasks = new ArrayList<StringTask>();
					menuTasks = tasks;
					menuRows = new ArrayAdapter<String>(config.activity, android.R.layout.simple_list_item_1);
					builder.setAdapter(menuRows, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							tasks.get(which).run();
						}
					});
				} else {
					builder.setTitle(title).setMessage(message).setPositiveButton("OK", null);
				}
				show(builder.create());
			}
		});
	}

	/** Adds a row to the menu list opened last; choosing the row runs the task. */
	public void addMenuItem(final StringTask item) {
		ui(new Runnable() {
			public void run() {
				if (menuRows != null) {
					menuTasks.add(item);
					menuRows.add(item.text);
				}
			}
		});
	}

	/** Closes every dialog and menu of this manager still on screen. */
	public void clear() {
		ui(new Runnable() {
			public void run() {
				for (Dialog dialog : new ArrayList<Dialog>(shown)) {
					dialog.dismiss();
				}
			}
		});
	}

	private void show(final Dialog dialog) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				shown.remove(dialog);
				openDialogs.decrementAndGet();
			}
		});
		shown.add(dialog);
		dialog.show();
	}

	public void showMessage(final String message) {
		ui(new Runnable() {
			public void run() {
				Toast.makeText(config.activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showOfflineNotice() {
		if (GameConfig.isJapanese) {
			showDialog("通信エラー", "インターネットに接続されていません");
		} else if (GameConfig.isKorean) {
			showDialog("통신 오류", "인터넷에 연결되어 있지 않습니다");
		} else {
			showDialog("Network Error", "No internet connection");
		}
	}

	public void showProgress() {
		progressShowing = true;
		ui(new Runnable() {
			public void run() {
				if (progress == null) {
					progress = new AlertDialog.Builder(config.activity).setView(new ProgressBar(config.activity)).setCancelable(false).show();
				}
			}
		});
	}

	public void hideProgress() {
		progressShowing = false;
		ui(new Runnable() {
			public void run() {
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) config.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public void openUrl(final String url) {
		ui(new Runnable() {
			public void run() {
				config.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	/**
	 * The share panel's Twitter button: a tweet cheering the game on, with its store page. It is
	 * started for a result (SHARE_REQUEST): the launcher hands it to GameScene.onShareResult.
	 */
	public void openSupport() {
		String text = config.settings.shareTitle + " https://play.google.com/store/apps/details?id=" + config.activity.getPackageName();
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text)));
		ui(new Runnable() {
			public void run() {
				config.activity.startActivityForResult(intent, SHARE_REQUEST);
			}
		});
	}

	/** The developer's page in the store. */
	public void openMoreApps() {
		openUrl("https://play.google.com/store/apps/developer?id=" + Uri.encode(config.settings.developerName));
	}

	/** Haptic feedback for a button drawn on the GL surface (3 = HapticFeedbackConstants.KEYBOARD_TAP). */
	public void postEvent(final int event) {
		ui(new Runnable() {
			public void run() {
				config.activity.getWindow().getDecorView().performHapticFeedback(event);
			}
		});
	}

	/**
	 * Called where the shop's price wait ends or the shop closes. No ad count is kept with the
	 * dialogs (the scene's own counter beside each call is never read), so there is nothing to reset.
	 */
	public void resetAdCounter() {
	}

	public int randomInt(int bound) {
		return random.nextInt(bound);
	}

	public float randomFloat(float bound) {
		return random.nextFloat() * bound;
	}

	private void ui(Runnable action) {
		config.activity.runOnUiThread(action);
	}

	// ---- records ----

	private SharedPreferences records() {
		return config.activity.getSharedPreferences("records", Context.MODE_PRIVATE);
	}

	private static String checksum(String key, String text) {
		CRC32 crc = new CRC32();
		crc.update((key + ":" + text).getBytes(StandardCharsets.UTF_8));
		return Long.toHexString(crc.getValue());
	}

	/** The record stored under key, or null if there is none; corrupted if its checksum fails. */
	public Record openReader(String key) {
		String stored = records().getString(key, null);
		if (stored == null) {
			return null;
		}
		int mark = stored.lastIndexOf(';');
		String text = mark < 0 ? stored : stored.substring(0, mark);
		boolean corrupted = mark < 0 || !stored.substring(mark + 1).equals(checksum(key, text));
		String[] parts = text.length() == 0 ? new String[0] : text.split(",");
		int[] values = new int[parts.length];
		int count = 0;
		try {
			for (; count < parts.length; count++) {
				values[count] = Integer.parseInt(parts[count]);
			}
		} catch (NumberFormatException e) {
			// the values before the bad one stay readable
			corrupted = true;
		}
		return new Record(Arrays.copyOf(values, count), corrupted);
	}

	/** The next int of the record, or null after the last one. */
	public Number readNumber(Record record) {
		return record.position < record.values.length ? Integer.valueOf(record.values[record.position++]) : null;
	}

	/** Back to the first int. */
	public void beginReader(Record record) {
		if (record != null) {
			record.position = 0;
		}
	}

	public void closeReader(Record record) {
		if (record != null) {
			record.values = new int[0];
		}
	}

	public RecordWriter openWriter(String key) {
		return new RecordWriter(key);
	}

	public void writeInt(int value, RecordWriter writer) {
		writer.add(value);
	}

	/** Drops what was written so far. */
	public void beginWriter(RecordWriter writer) {
		if (writer != null) {
			writer.count = 0;
		}
	}

	/** Stores the ints written, in order, with their checksum; a second close stores nothing. */
	public void closeWriter(RecordWriter writer) {
		if (writer == null || writer.key == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < writer.count; i++) {
			if (i > 0) {
				text.append(',');
			}
			text.append(writer.values[i]);
		}
		records().edit().putString(writer.key, text + ";" + checksum(writer.key, text.toString())).commit();
		writer.key = null;
	}

	/** Stores a record of one int, readable with openReader/readNumber and with getNumber. */
	public void putInt(String key, int value) {
		RecordWriter writer = openWriter(key);
		writeInt(value, writer);
		closeWriter(writer);
	}

	/** The first int stored under key, or null if there is none. */
	public Number getNumber(String key) {
		Record record = openReader(key);
		if (record == null) {
			return null;
		}
		Number value = readNumber(record);
		closeReader(record);
		return value;
	}

	// ---- preferences ----

	public int readPref(String group, String key) {
		return readPrefOr(group, key, -1);
	}

	public int readPrefOr(String group, String key, int defaultValue) {
		return config.activity.getSharedPreferences(group, Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	public void writePref(String group, String key, int value) {
		config.activity.getSharedPreferences(group, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
