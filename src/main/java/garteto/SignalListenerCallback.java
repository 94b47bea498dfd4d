/*
 * Forwards both outcomes of a FutureCallback straight to a SignalListener. Success values and
 * errors pass through unchanged, and kind is stored but never read by either method.
 */
package garteto;

/**
 * Hands a signal result to the listener. kind is the callback's number, as given.
 */
public final class SignalListenerCallback implements FutureCallback {
    public final SignalListener listener;
    public final int kind;

    public SignalListenerCallback(SignalListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        listener.onSuccess(value);
    }

    @Override
    public void onFailure(Throwable error) {
        listener.onFailure(error);
    }
}
