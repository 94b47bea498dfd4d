/*
 * Shared defaults: an executor that runs work synchronously, and one ConfigSource instance that
 * uses it.
 */
package garteto;

import java.util.concurrent.Executor;

public final class Defaults {
    /**
     * Runs each task at once on the calling thread.
     */
    public static final Executor executor = Runnable::run;
    public static final ConfigSource INSTANCE = new ConfigSource();
}
