/*
 * Runs an AsyncTask on the shared thread pool on API level 11 or higher and with plain execute
 * below that, passing a rejected submission to bn.c with ERR_UNEXPECTED instead of letting it
 * propagate.
 */
package net.nend.android;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

@SuppressLint("NewApi")
public class NendHelper$AsyncTaskHelper {

    public static <T> void a(AsyncTask<T, ?, ?> task, T... items) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
            } else {
                task.execute(items);
            }
        } catch (RejectedExecutionException e) {
            bn.c(bo.ERR_UNEXPECTED, e);
        }
    }
}
