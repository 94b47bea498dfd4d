/*
 * Future callback that copies each outcome onto its scheduler's shared fields, replacing the
 * previous one.
 */
package garteto;

/**
 * Reports a request's outcome to its scheduler. step numbers the step, as given.
 */
public final class TaskStep implements FutureCallback {
    public final TaskScheduler scheduler;
    public final int step;

    public TaskStep(TaskScheduler scheduler, int step) {
        this.scheduler = scheduler;
        this.step = step;
    }

    @Override
    public void onSuccess(Object value) {
        // Leaves lastError untouched, so both fields can hold values at once.
        scheduler.lastResult = value;
    }

    @Override
    public void onFailure(Throwable error) {
        scheduler.lastError = error;
    }
}
