/*
 * Checks AsyncTaskLoader under Robolectric: a load runs on a worker thread and its result reaches
 * the listener on the main looper, and a cancelled load's result goes to onCanceled while the next
 * forced load is delivered. Each test blocks the load on a latch, then pumps the main looper until
 * the loader holds no task.
 */
package android.support.v4.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.content.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskLoaderTest {

    /** Loads the name of the thread it ran on, once its gate opens. */
    static class ThreadNameLoader extends AsyncTaskLoader<String> {
        final CountDownLatch gate = new CountDownLatch(1);
        final List<String> canceled = new ArrayList<>();

        ThreadNameLoader() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public String loadInBackground() {
            try {
                // Waits at most 5 seconds, so a test that never opens the gate still ends; the
                // interrupt flag is restored and the thread name is returned either way.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return Thread.currentThread().getName();
        }

        @Override
        public void onCanceled(String data) {
            canceled.add(data);
        }
    }

    private static void awaitMainLooper(AsyncTaskLoader<?> loader) throws InterruptedException {
        // Polls up to 500 times 10 ms, about 5 seconds, stopping once both task and cancellingTask
        // are null; idling the main looper runs the posted completion that clears them.
        for (int i = 0; i < 500 && (loader.task != null || loader.cancellingTask != null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadRunsInTheBackgroundAndDeliversOnTheMainThread() throws Exception {
        ThreadNameLoader loader = new ThreadNameLoader();
        List<String> delivered = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        loader.registerListener(7, (Loader<String> l, String data) -> {
            delivered.add(data);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        loader.startLoading();
        loader.forceLoad();
        loader.gate.countDown();
        awaitMainLooper(loader);
        assertEquals(1, delivered.size());
        // A name starting with "ModernAsyncTask #" shows the load ran on a worker thread rather
        // than the test thread.
        assertTrue(delivered.get(0), delivered.get(0).startsWith("ModernAsyncTask #"));
        assertTrue(onMain.get(0));
    }

    @Test
    public void aCancelledLoadGoesToOnCanceledAndTheNextLoadIsDelivered() throws Exception {
        ThreadNameLoader loader = new ThreadNameLoader();
        List<String> delivered = new ArrayList<>();
        loader.registerListener(7, (Loader<String> l, String data) -> delivered.add(data));
        loader.startLoading();
        loader.forceLoad();
        // The load is still blocked on the gate, so cancelLoad returns true; opening the gate then
        // lets the cancelled task finish into onCanceled.
        assertTrue(loader.cancelLoad());
        loader.gate.countDown();
        awaitMainLooper(loader);
        assertTrue(delivered.isEmpty());
        assertEquals(1, loader.canceled.size());

        // The gate stays open, so this load returns at once and is delivered, and by then
        // cancellingTask has been cleared.
        loader.forceLoad();
        awaitMainLooper(loader);
        assertEquals(1, delivered.size());
        assertNull(loader.cancellingTask);
    }
}
