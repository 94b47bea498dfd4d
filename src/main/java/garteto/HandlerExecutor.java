/*
 * Executor that runs each task by posting it to an Android Handler, so tasks run later on that
 * handler's looper thread rather than the caller's.
 */
package garteto;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
