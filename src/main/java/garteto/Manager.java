/*
 * One call carries the request, its options and the outcome callback.
 */
package garteto;

/**
 * Sends a request with its options and tells callback the outcome.
 */
public interface Manager {
    void dispatch(Request request, RequestOptions options, Callback callback);
}
