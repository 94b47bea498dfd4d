/*
 * Runnable that carries out one of two deferred calls, chosen by kind. Its four arguments are
 * stored untyped and cast only when run, so wrong types surface as ClassCastException on whichever
 * thread runs it.
 */
package garteto;

import android.util.Pair;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    
    @Override
    public void run() {
        switch (kind) {
            // Kind 0: first is a Service whose manager dispatches the Request, RequestOptions and
            // Callback held in second, third and fourth.
            case 0:
              Manager manager = ((Service) first).manager;
              manager.dispatch(
                      (Request) second, (RequestOptions) third, (Callback) fourth);
              break;
            // Any other kind: second must be a Pair of an Integer and a RegistryEntry, passed
            // together with third and fourth to the handler of first's parent.
            default:
                Pair pair = (Pair) second;
                ((Response) first).parent.handler.handle(
                      (Integer) pair.first, (RegistryEntry) pair.second,
                      ((RegistryKey) third), ((RegistryValue) fourth));
              break;
        }
    }

    public DispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
