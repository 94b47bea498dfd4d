/*
 * A one-shot completion cell. complete stores the value or error under the lock, then runs the
 * listeners queued so far outside it, while addListener either queues a listener or runs it at
 * once. Each listener is wrapped so that it is handed to its own executor.
 */
package garteto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A result that completes once, with a value or an error. Listeners added before completion run
 * when it completes, later ones at once.
 */
public class Result {
    Object value;
    Throwable error;
    boolean done;
    /**
     * Set to null at completion. From then on done is true, so addListener never touches it again.
     */
    private List<Runnable> listeners = new ArrayList<>();

    /**
     * Protected, so only subclasses such as SettableResult can create a result that is not yet
     * complete.
     */
    protected Result() {
    }

    /**
     * A result already completed with value.
     */
    public Result(Object value) {
        complete(value, null);
    }

    /**
     * Returns false when the result was already complete.
     */
    protected final boolean complete(Object value, Throwable error) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            this.value = value;
            this.error = error;
            this.done = true;
            toRun = listeners;
            listeners = null;
        }
        // Listeners run outside the lock, so a slow executor does not block other threads that
        // call addListener or complete.
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    public final void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            // done is checked under the same lock as complete, so a listener is either queued
            // before completion or run here, never lost or run twice.
            if (!done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }
}
