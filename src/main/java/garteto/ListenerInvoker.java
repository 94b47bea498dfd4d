/*
 * Plain no-argument callback for firing a listener.
 */
package garteto;

/**
 * Callback with no arguments and no result.
 */
public interface ListenerInvoker {
    void invokeListener();
}
