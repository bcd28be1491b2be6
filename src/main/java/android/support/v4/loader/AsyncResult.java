/*
 * Pairs a task with the data values it delivers.
 */
package android.support.v4.loader;

class AsyncResult<Data> {
    final AsyncTaskBase task;
    final Data mData[];

    AsyncResult(AsyncTaskBase task, Data... data) {
        this.task = task;
        this.mData = data;
    }
}
