package jp.co.sdk.ads.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the library's tasks: execute posts to the main thread (views, listeners), submit runs on a
 * background thread (downloads, tracking).
 */
public class TaskExecutor {

	private static final ExecutorService background = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static void submit(Runnable task) {
		background.execute(task);
	}
}
