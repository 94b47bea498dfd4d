/*
 * Receives a transaction's begin, update, end and failure events.
 */
package garteto;

public interface TransactionListener {
    void onFailure(Transaction transaction, Throwable e);

    void onUpdate(Transaction transaction);

    void onBegin(Transaction transaction);

    void onEnd(Transaction transaction);
}
