/*
 * Base for one-shot tasks: subclasses supply doInBackground and may override the pre-execute,
 * post-execute, progress and cancel hooks. executeOnExecutor moves the status from PENDING to
 * RUNNING, runs onPreExecute on the calling thread, stores the params in the worker and hands the
 * future to the given executor. postResult wraps a result with its task and sends it through the
 * shared handler. finish picks onCancelled or onPostExecute from the future's cancel state and
 * marks the task FINISHED. Cancellation state lives only in the FutureTask, so cancel and
 * isCancelled both read and write it there.
 */
package android.support.v4.loader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class AsyncTaskBase<Params, Progress, Result> {
    private static final int TASK_QUEUE_SIZE = 10;
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /**
     * Static, so every task in the process shares this queue, which holds at most 10 waiting
     * runnables.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(TASK_QUEUE_SIZE);

    /**
     * Five core threads, up to 128, and idle extra threads end after 1 second. Extra threads start
     * only once the queue is full: with 5 busy and 10 queued, the 16th submission starts a sixth
     * thread. With 128 busy and 10 queued, execute throws RejectedExecutionException under the
     * default policy.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    private static final ResultHandler handler = new ResultHandler();


    private static volatile Executor defaultExecutor = THREAD_POOL_EXECUTOR;


    /**
     * Volatile so a status written on one thread is seen by the others.
     */
    private volatile Status status;
    final AtomicBoolean taskInvoked;
    private final WorkerRunnable<Params, Result> worker;
    private final FutureTask<Result> future;

    public AsyncTaskBase() {
        this.status = Status.PENDING;
        this.taskInvoked = new AtomicBoolean();
        // The worker is built first because the future wraps it.
        this.worker = new TaskWorker(this);
        this.future = new TaskFuture(this, this.worker);
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * By default this forwards to the no-argument onCancelled, so a subclass may override either
     * one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    /**
     * Delegates to the FutureTask, so after a true return isCancelled also reports true.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    public final AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only PENDING gets through: RUNNING and FINISHED throw, and the shown code never sets the
        // status back to PENDING, so each instance executes at most once.
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // RUNNING is set before onPreExecute and before submission, so a second call, even one
        // made from inside onPreExecute, throws.
        this.status = Status.RUNNING;
        onPreExecute();
        // The params go into the worker before execute so they are in place when the future runs.
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    final void finish(Result result) {
        // isCancelled reads the future's state.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callback returns, so if the callback throws, the status
        // stays RUNNING.
        this.status = Status.FINISHED;
    }

    final Result postResult(Result result) {
        // Sends message code 1 carrying the task and its result, then returns the result unchanged
        // for the caller to pass on.
        handler.obtainMessage(1, new AsyncResult(this, result)).sendToTarget();
        return result;
    }

    final void postResultIfNotInvoked(Result result) {
        // A result is posted only while the taskInvoked flag is unset.
        if (!this.taskInvoked.get()) {
            postResult(result);
        }
    }
}
