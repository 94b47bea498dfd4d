/*
 * Deferred listener call that delivers an update event for one transaction when call is run.
 */
package garteto;

/**
 * Calls onUpdate on a TransactionListener. kind is the call's number, as given.
 */
public final class TransactionUpdateCall implements ListenerCall {
    public final Transaction transaction;
    public final int kind;

    public TransactionUpdateCall(Transaction transaction, int kind) {
        this.transaction = transaction;
        this.kind = kind;
    }

    /**
     * The cast throws ClassCastException unless listener is a TransactionListener.
     */
    @Override
    public void call(Object listener) {
        ((TransactionListener) listener).onUpdate(transaction);
    }
}
