/*
 * Runs loadInBackground through a LoadTask on the AsyncTaskBase pool and sends its result to
 * deliverResult, or to onCanceled when the task was replaced or the loader abandoned. task holds
 * the load whose result is wanted. cancellingTask holds a cancelled load that has not yet
 * reported. While cancellingTask is set, a new task waits until dispatchOnCancelled starts it.
 */
package android.support.v4.loader;

import android.content.Context;
import android.support.v4.content.Loader;

/**
 * A Loader that loads its data on the pool of {@link AsyncTaskBase} and delivers it on the main
 * thread. forceLoad cancels a load still under way; a cancelled load goes to onCanceled.
 */
public abstract class AsyncTaskLoader<D> extends Loader<D> {
    /**
     * Null when no load is pending or its result has already been delivered.
     */
    volatile LoadTask task;
    volatile LoadTask cancellingTask;

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        cancelLoad();
        task = new LoadTask(this);
        executePendingTask();
    }

    public boolean cancelLoad() {
        if (task == null) {
            return false;
        }
        boolean cancelled = false;
        // Only one cancel is tracked at a time. If another is still reporting, the current task is
        // dropped without a cancel call and false is returned.
        if (cancellingTask == null) {
            cancelled = task.cancel(false);
            if (cancelled) {
                cancellingTask = task;
            }
        }
        task = null;
        return cancelled;
    }

    void executePendingTask() {
        if (cancellingTask == null && task != null) {
            task.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    @SuppressWarnings("unchecked")
    void dispatchOnCancelled(LoadTask loadTask, Object data) {
        onCanceled((D) data);
        // Only the tracked cancelled task clears the slot and starts the waiting task.
        if (cancellingTask == loadTask) {
            cancellingTask = null;
            executePendingTask();
        }
    }

    @SuppressWarnings("unchecked")
    void dispatchOnLoadComplete(LoadTask loadTask, Object data) {
        // A result from a task forceLoad has since replaced goes to onCanceled instead.
        if (task != loadTask || isAbandoned()) {
            dispatchOnCancelled(loadTask, data);
        } else {
            task = null;
            deliverResult((D) data);
        }
    }

    protected D onLoadInBackground() {
        return loadInBackground();
    }

    public abstract D loadInBackground();

    public void onCanceled(D data) {
    }
}
