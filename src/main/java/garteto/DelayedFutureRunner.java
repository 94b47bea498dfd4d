package garteto;

import java.util.concurrent.TimeUnit;

public final class DelayedFutureRunner implements Runnable {

    public final Request request;
    public final RequestOptions options;
    public final TaskScheduler scheduler;

    public DelayedFutureRunner(TaskScheduler scheduler, Request request, RequestOptions options) {
        this.scheduler = scheduler;
        this.request = request;
        this.options = options;
    }

    @Override
    public final void run() {
        // The handler's result gets a timeout of options.timeoutSeconds seconds, timed on the
        // scheduled executor; the TaskStep with code 7 then runs on scheduler.executor.
        Results.addCallback(
                Results.withTimeout(scheduler.handler.handle(request, options), options.timeoutSeconds, TimeUnit.SECONDS, scheduler.scheduledExecutor),
                new TaskStep(scheduler, 7),
                scheduler.executor);
    }
}
