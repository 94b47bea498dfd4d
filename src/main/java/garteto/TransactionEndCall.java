/*
 * Deferred listener call that delivers an end event for one transaction when call is run.
 */
package garteto;

/**
 * Calls onEnd on a TransactionListener. kind is the call's number, as given.
 */
public final class TransactionEndCall implements ListenerCall {
    public final Transaction transaction;
    public final int kind;

    public TransactionEndCall(Transaction transaction, int kind) {
        this.transaction = transaction;
        this.kind = kind;
    }

    /**
     * The cast throws ClassCastException unless listener is a TransactionListener.
     */
    @Override
    public void call(Object listener) {
        ((TransactionListener) listener).onEnd(transaction);
    }
}
