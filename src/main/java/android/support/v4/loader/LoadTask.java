/*
 * Runs a loader's background load as a task, storing the result in a field and passing it to the
 * loader on completion or cancellation, then releasing doneLatch. As a Runnable, it clears
 * scheduled and asks the loader to run its pending task.
 */
package android.support.v4.loader;

import java.util.concurrent.CountDownLatch;

final class LoadTask extends AsyncTaskBase<Void, Void, Object> implements Runnable {
    final AsyncTaskLoader loader;
    CountDownLatch doneLatch;
    Object result;
    boolean scheduled;

    LoadTask(AsyncTaskLoader loader) {
        this.doneLatch = new CountDownLatch(1);
        this.loader = loader;
    }

    @Override
    protected Object doInBackground(Void... params) {
        this.result = this.loader.onLoadInBackground();
        return this.result;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            this.loader.dispatchOnLoadComplete(this, result);
        } finally {
            // Counting down in finally releases anyone waiting even if the dispatch throws; with a
            // count of 1, this single call opens the latch.
            this.doneLatch.countDown();
        }
    }

    @Override
    protected void onCancelled() {

        try {
            // Passes the stored field, which is still null if doInBackground never assigned it.
            this.loader.dispatchOnCancelled(this, result);
        } finally {
            this.doneLatch.countDown();
        }
    }

    @Override
    public void run() {
        this.scheduled = false;
        this.loader.executePendingTask();
    }
}
