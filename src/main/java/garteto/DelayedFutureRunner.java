package garteto;

import java.util.concurrent.TimeUnit;

public final class DelayedFutureRunner implements Runnable {

    public final Request future;
    public final RequestOptions request;
    public final TaskScheduler scheduler;

    public DelayedFutureRunner(TaskScheduler scheduler, Request future, RequestOptions request) {
        this.scheduler = scheduler;
        this.future = future;
        this.request = request;
    }

    @Override
    public final void run() {
        // The handler's result gets a timeout of request.timeoutSeconds seconds, timed on the
        // scheduled executor; the TaskStep with code 7 then runs on scheduler.executor.
        Results.addCallback(
                Results.withTimeout(scheduler.handler.handle(future, request), request.timeoutSeconds, TimeUnit.SECONDS, scheduler.scheduledExecutor),
                new TaskStep(scheduler, 7),
                scheduler.executor);
    }
}
