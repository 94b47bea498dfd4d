package garteto;

import java.util.Set;

/**
 * Turns each transaction callback into an indexed task passed to dispatch.
 */
public final class ListenerSet extends ListenerDispatcher implements TransactionListener {

    public ListenerSet(Set listeners) {
        super(listeners);
    }

    @Override
    public final void onFailure(Transaction transaction, Throwable e) {
        dispatch(new IndexedErrorTask(transaction, 6, e));
    }

    @Override
    public final void onUpdate(Transaction transaction) {
        dispatch(new IndexedCall(transaction, 11));
    }

    @Override
    public final void onBegin(Transaction transaction) {
        // onEnd also uses 9; the task type tells them apart.
        dispatch(new IndexedTask(transaction, 9));
    }

    @Override
    public final void onEnd(Transaction transaction) {
        dispatch(new IndexedAction(transaction, 9));
    }

}
