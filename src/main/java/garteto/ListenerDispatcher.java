/*
 * dispatch is synchronized on the dispatcher, so two dispatches never interleave. The set is
 * iterated live, in its own order.
 */
package garteto;

import java.util.Set;

/**
 * Makes each dispatched call on every listener in the set.
 */
public class ListenerDispatcher {
    public final Set listeners;

    public ListenerDispatcher(Set listeners) {
        this.listeners = listeners;
    }

    public final synchronized void dispatch(ListenerCall call) {
        for (Object listener : listeners) {
            call.call(listener);
        }
    }
}
