/*
 * Passes each outcome straight to the listener. request and flag are stored but neither callback
 * reads them, so the callback behaves the same for every request.
 */
package garteto;

/**
 * Hands the result generated for request to the listener.
 */
public final class SignalResultCallback implements FutureCallback {
    public final SignalRequest request;
    public final SignalListener listener;
    public final boolean flag;

    public SignalResultCallback(SignalRequest request, SignalListener listener, boolean flag) {
        this.request = request;
        this.listener = listener;
        this.flag = flag;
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
