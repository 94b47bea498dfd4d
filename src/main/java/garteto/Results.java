/*
 * Static helpers over Result: wrapping a ready value, routing completion to a FutureCallback, and
 * racing a result against a scheduled timeout.
 */
package garteto;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Results {
    public static Result immediate(Object value) {
        return new Result(value);
    }

    /**
     * Runs the callback on executor once result completes.
     */
    public static void addCallback(Result result, FutureCallback callback, Executor executor) {
        result.addListener(() -> {
            // A null error means success, even when the value itself is null.
            if (result.error == null) {
                callback.onSuccess(result.value);
            } else {
                callback.onFailure(result.error);
            }
        }, executor);
    }

    /**
     * A result with the same outcome, or a TimeoutException when result is not complete after
     * timeout.
     */
    public static Result withTimeout(Result result, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        SettableResult timed = new SettableResult();
        // Whichever call reaches timed first wins, the timer's setException or the listener's
        // complete; the other call returns false.
        ScheduledFuture<?> timer = scheduler.schedule(() -> timed.setException(new TimeoutException()), timeout, unit);
        result.addListener(() -> {
            // Cancelling without interrupting drops a pending timeout once the source result
            // finishes.
            timer.cancel(false);
            timed.complete(result.value, result.error);
        }, Runnable::run);
        return timed;
    }
}
