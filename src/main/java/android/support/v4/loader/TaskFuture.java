/*
 * FutureTask around a task's worker. Its done() passes postResultIfNotInvoked the worker's return
 * value, or null on cancellation.
 */
package android.support.v4.loader;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts a null result for a task cancelled before its worker ran.
 */
final class TaskFuture<Result> extends FutureTask<Result> {
    private final AsyncTaskBase<?, ?, Result> task;

    TaskFuture(AsyncTaskBase<?, ?, Result> task, WorkerRunnable<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the pool thread still sees it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // A failure inside the worker is rethrown unchecked, keeping its cause.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
