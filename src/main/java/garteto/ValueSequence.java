/*
 * Raw Iterator, so elements come back as Object and need casts.
 */
package garteto;

import java.util.Iterator;

/**
 * A sequence of values, read through its iterator.
 */
public interface ValueSequence {
    Iterator iterator();
}
