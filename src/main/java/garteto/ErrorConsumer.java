/*
 * Callback that receives a Throwable when an operation fails.
 */
package garteto;

public interface ErrorConsumer {
    void onError(Throwable error);
}
