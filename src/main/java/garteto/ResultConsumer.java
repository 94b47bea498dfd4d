package garteto;

/**
 * Callback that takes one untyped result object.
 */
public interface ResultConsumer {
    void onResult(Object result);
}
