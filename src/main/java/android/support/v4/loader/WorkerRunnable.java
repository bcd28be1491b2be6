/*
 * Base Callable carrying the params array a task's worker reads.
 */
package android.support.v4.loader;

import java.util.concurrent.Callable;

abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
    Params[] params;
}
