/*
 * Wraps a Callable in a SettableResult: the task runs on Defaults.executor, and its value or
 * thrown Exception is stored in the result.
 */
package garteto;

import java.util.concurrent.Callable;

/**
 * Runs submitted tasks on Defaults.executor.
 */
public final class ConfigSource implements ChannelProvider {
    @Override
    public Result submit(Callable task) {
        SettableResult result = new SettableResult();
        // With the inline executor, the task has already finished and the result is set before
        // submit returns.
        Defaults.executor.execute(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result;
    }
}
