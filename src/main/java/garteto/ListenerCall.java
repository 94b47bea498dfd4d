/*
 * Action that ListenerDispatcher applies to each listener in turn.
 */
package garteto;

/**
 * One call made on each listener of a ListenerDispatcher.
 */
public interface ListenerCall {
    void call(Object listener);
}
