package android.support.v4.loader;

/**
 * Runs doInBackground on the pool thread and posts its result.
 */
final class TaskWorker<Params, Result> extends WorkerRunnable<Params, Result> {
    private final AsyncTaskBase<Params, ?, Result> task;

    TaskWorker(AsyncTaskBase<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() {
        // Marks the task as invoked first, so the future's done() does not post a second result.
        task.taskInvoked.set(true);
        return task.postResult(task.doInBackground(params));
    }
}
