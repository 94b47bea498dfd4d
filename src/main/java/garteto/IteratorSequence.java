/*
 * Wraps one iterator and returns that same object on every call, so a second traversal sees only
 * what remains.
 */
package garteto;

import java.util.Iterator;

/**
 * The values of one iterator, so it can be read only once.
 */
public final class IteratorSequence implements ValueSequence {
    private final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        return iterator;
    }
}
