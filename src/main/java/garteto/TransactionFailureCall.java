/*
 * Deferred listener call that delivers a transaction's failure together with the error behind it.
 */
package garteto;

/**
 * Calls onFailure on a TransactionListener. kind is the call's number, as given.
 */
public final class TransactionFailureCall implements ListenerCall {
    public final Transaction transaction;
    public final int kind;
    public final Throwable error;

    public TransactionFailureCall(Transaction transaction, int kind, Throwable error) {
        this.transaction = transaction;
        this.kind = kind;
        this.error = error;
    }

    /**
     * Passes error on unchanged; the cast throws ClassCastException unless listener is a
     * TransactionListener.
     */
    @Override
    public void call(Object listener) {
        ((TransactionListener) listener).onFailure(transaction, error);
    }
}
