/*
 * Deferred listener call that delivers a begin event for one transaction when call is run.
 */
package garteto;

/**
 * Calls onBegin on a TransactionListener. kind is the call's number, as given.
 */
public final class TransactionBeginCall implements ListenerCall {
    public final Transaction transaction;
    public final int kind;

    public TransactionBeginCall(Transaction transaction, int kind) {
        this.transaction = transaction;
        this.kind = kind;
    }

    /**
     * The cast throws ClassCastException unless listener is a TransactionListener.
     */
    @Override
    public void call(Object listener) {
        ((TransactionListener) listener).onBegin(transaction);
    }
}
