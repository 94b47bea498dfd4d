/*
 * Hides where a Callable runs; callers read its value or its failure from the returned Result.
 */
package garteto;

import java.util.concurrent.Callable;

/**
 * Runs a task and gives its outcome as a Result.
 */
public interface ChannelProvider {
    Result submit(Callable task);
}
