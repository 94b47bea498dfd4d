package garteto;

import java.util.Set;

/**
 * Turns each transaction callback into a listener call passed to dispatch.
 */
public final class ListenerSet extends ListenerDispatcher implements TransactionListener {

    public ListenerSet(Set listeners) {
        super(listeners);
    }

    @Override
    public final void onFailure(Transaction transaction, Throwable e) {
        dispatch(new TransactionFailureCall(transaction, 6, e));
    }

    @Override
    public final void onUpdate(Transaction transaction) {
        dispatch(new TransactionUpdateCall(transaction, 11));
    }

    @Override
    public final void onBegin(Transaction transaction) {
        // onEnd also uses 9; the call type tells them apart.
        dispatch(new TransactionBeginCall(transaction, 9));
    }

    @Override
    public final void onEnd(Transaction transaction) {
        dispatch(new TransactionEndCall(transaction, 9));
    }

}
