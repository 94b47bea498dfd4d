/*
 * Guards a ValueSequence so that at most one iterator is ever produced from it.
 */
package garteto;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence whose iterator may be taken once; a second time throws IllegalStateException.
 */
public final class SingleUseSequence<T> implements ValueSequence {
    private final AtomicReference<ValueSequence> sequence;

    public SingleUseSequence(ValueSequence sequence) {
        this.sequence = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator iterator() {
        // getAndSet swaps in null atomically, so two threads racing here get only one iterator
        // between them and the other throws. It also drops this object's reference to the source.
        ValueSequence source = sequence.getAndSet(null);
        if (source == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return source.iterator();
    }
}
