package garteto;

/**
 * Calls onUpdate on a TransactionListener. kind is the call's number, as given.
 */
public final class IndexedCall implements ListenerCall {
    public final Transaction transaction;
    public final int kind;

    public IndexedCall(Transaction transaction, int kind) {
        this.transaction = transaction;
        this.kind = kind;
    }

    @Override
    public void call(Object listener) {
        ((TransactionListener) listener).onUpdate(transaction);
    }
}
