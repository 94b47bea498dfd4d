/*
 * Bridges the remote answer to the task's SettableResult: a response sets the result, and an error
 * code becomes a SignalException.
 */
package garteto;

/**
 * Completes the task's result with the remote service's answer.
 */
public final class SignalResponseListener {
    public final SignalClientTask task;

    public SignalResponseListener(SignalClientTask task) {
        this.task = task;
    }

    public void onResponse(Object response) {
        task.result.set(response);
    }

    /**
     * Only the first of onResponse or onError counts; any later call leaves the result unchanged.
     */
    public void onError(int errorCode) {
        task.result.setException(new SignalException(errorCode));
    }
}
