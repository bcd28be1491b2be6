/*
 * Tests NendHelper$AsyncTaskHelper.a under Robolectric's paused AsyncTask shadow. One test waits
 * for the task's background result and then idles the main looper so onPostExecute runs. The other
 * swaps in an executor that throws on every command and reads what was logged under the "nend"
 * tag.
 */
package net.nend.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

@RunWith(RobolectricTestRunner.class)
public class NendAsyncTaskHelperTest {

    /** Joins its items and records the thread it ran on. */
    static class JoinTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the main thread by onPostExecute, so it stays empty until the main looper is
         * idled.
         */
        final List<String> results = new ArrayList<>();
        /**
         * Volatile because it is written on the pool thread and read on the test thread.
         */
        volatile String thread;

        @Override
        protected String doInBackground(String... items) {
            thread = Thread.currentThread().getName();
            // For the items "a" and "b" this gives "a+b".
            return String.join("+", items);
        }

        @Override
        protected void onPostExecute(String result) {
            results.add(result);
        }
    }

    @After
    public void restoreExecutor() {
        // Clears the rejecting executor set by aRejectedExecutionIsReported so it does not carry
        // into later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void taskRunsOnThePoolWithItsItems() throws Exception {
        JoinTask task = new JoinTask();
        NendHelper$AsyncTaskHelper.a(task, "a", "b");
        // get blocks until doInBackground is done, but onPostExecute is only queued on the paused
        // main looper, so the next line has to run it.
        task.get();
        ShadowLooper.idleMainLooper();
        assertEquals("a+b", task.results.get(0));
        assertTrue(task.thread, task.thread.startsWith("AsyncTask #"));
    }

    @Test
    public void aRejectedExecutionIsReported() {
        // Every command is refused, so the task never reaches doInBackground.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            throw new RejectedExecutionException("full");
        });
        NendHelper$AsyncTaskHelper.a(new JoinTask(), "a");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("nend").get(0);
        assertEquals("ERR_UNEXPECTED", item.msg);
        assertTrue(item.throwable instanceof RejectedExecutionException);
    }
}
