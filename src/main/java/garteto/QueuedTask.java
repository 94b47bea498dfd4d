package garteto;

/**
 * A unit of work waiting in a TaskQueue.
 */
public interface QueuedTask {
    /**
     * Single-method interface whose execute call holds the queued work.
     */
    void execute();
}
