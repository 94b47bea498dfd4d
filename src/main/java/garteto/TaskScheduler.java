/*
 * Holds a handler, two executors and the last outcome that TaskStep callbacks write.
 */
package garteto;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs requests through handler; the last outcome a TaskStep reported is kept.
 */
public final class TaskScheduler {
    public RequestHandler handler;
    public ScheduledExecutorService scheduledExecutor;
    public Executor executor;
    public Object lastResult;
    /**
     * A later success does not clear an earlier lastError, because each callback overwrites only
     * its own field.
     */
    public Throwable lastError;
}
