/*
 * Walks a ByteString from index 0 up to the size read once at construction, handing out each byte
 * through byteAt and moving the position on by one.
 */
package garteto;

import java.util.NoSuchElementException;

public final class ByteIteratorImpl implements ByteIterator {
    private final ByteString string;
    /**
     * Fixed when the iterator is built, so both hasNext and nextByte stop at this count.
     */
    private final int limit;
    private int position;

    public ByteIteratorImpl(ByteString string) {
        this.string = string;
        this.limit = string.size();
    }

    @Override
    public boolean hasNext() {
        return position < limit;
    }

    @Override
    public Byte next() {
        // Boxes whatever nextByte returns, so it inherits the same end-of-data check.
        return nextByte();
    }

    @Override
    public byte nextByte() {
        // Past the end it throws NoSuchElementException, as the Iterator contract requires.
        if (position >= limit) {
            throw new NoSuchElementException();
        }
        return string.byteAt(position++);
    }
}
