/*
 * Handler on the main looper. Each message's obj is an AsyncResult, and the first element of its
 * data goes to its task's finish.
 */
package android.support.v4.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a task's result on the main thread.
 */
final class ResultHandler extends Handler {
    ResultHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        AsyncResult result = (AsyncResult) msg.obj;
        result.task.finish(result.mData[0]);
    }
}
