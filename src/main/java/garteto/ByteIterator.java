/*
 * Adds nextByte, so callers can take each byte as a primitive, while next still returns the boxed
 * Byte.
 */
package garteto;

import java.util.Iterator;

/**
 * Iterates over the bytes of a ByteString without boxing them.
 */
public interface ByteIterator extends Iterator<Byte> {
    byte nextByte();
}
