/*
 * Receives either the completed value or the error that ended a Result.
 */
package garteto;

/**
 * Told how a Result completed.
 */
public interface FutureCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
