/*
 * Defines the byte-sequence contract that leaf strings and ropes implement, and builds the shared
 * behaviour on top of it. toByteArray fills a new array through copyTo. hashCode seeds partialHash
 * with the size and caches the outcome in hash. iterator hands out the primitive ByteIterator.
 * checkIndex and checkRange are the bounds checks that subclasses can call.
 */
package garteto;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * An immutable sequence of bytes: a leaf holding bytes, or a rope (ConcatByteString) of two
 * strings. hash caches hashCode; 0 means not computed yet.
 */
public abstract class ByteString implements Iterable<Byte> {
    /**
     * One shared zero-length instance, backed by an empty array.
     */
    public static final ByteString EMPTY = new LiteralByteString(new byte[0]);
    int hash;

    public abstract byte byteAt(int index);

    public abstract byte byteAtUnchecked(int index);

    public abstract int size();

    public abstract void copyTo(int sourceOffset, int targetOffset, int length, byte[] target);

    public abstract ByteIterator byteIterator();

    /**
     * Continues the hash h over length bytes from offset.
     */
    public abstract int partialHash(int h, int offset, int length);

    /**
     * Continues the UTF-8 check from state over length bytes from offset. 0 means every sequence
     * is complete, -1 malformed; any other value is a sequence still open.
     */
    public abstract int partialIsUtf8(int state, int offset, int length);

    public abstract ByteString substring(int beginIndex, int endIndex);

    public abstract String decodeString(Charset charset);

    public abstract ByteInput newCodedInput();

    public abstract boolean isBalanced();

    public abstract int getTreeDepth();

    public abstract boolean isValidUtf8();

    public abstract void writeTo(ByteOutput output) throws IOException;

    @Override
    public abstract boolean equals(Object other);

    @Override
    public Iterator<Byte> iterator() {
        // A for-each loop goes through next, so each byte is boxed; call byteIterator directly to
        // use nextByte.
        return byteIterator();
    }

    public final byte[] toByteArray() {
        // A zero-size string gives an empty array, and copyTo is asked for 0 bytes.
        byte[] result = new byte[size()];
        copyTo(0, 0, result.length, result);
        return result;
    }

    @Override
    public final int hashCode() {
        // The hash is computed on the first call only; every later call returns the cached field.
        int h = hash;
        if (h == 0) {
            int size = size();
            // The size is the starting value, and partialHash continues from it over every byte,
            // so a 3-byte string starts from h = 3.
            h = partialHash(size, 0, size);
            // 0 is kept for "not computed".
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }

    static void checkIndex(int index, int size) {
        // Negative or too-large indexes throw ArrayIndexOutOfBoundsException; for size 4, only 0
        // to 3 pass.
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + ", size " + size);
        }
    }

    /**
     * Returns the length of [begin, end) after checking it lies within size.
     */
    static int checkRange(int begin, int end, int size) {
        // For example, begin 2, end 5, size 5 returns 3, while end 6, or begin 3 with end 2,
        // throws; begin equal to end is allowed and returns 0.
        if (begin < 0 || end < begin || end > size) {
            throw new IndexOutOfBoundsException("Range [" + begin + ", " + end + ") outside size " + size);
        }
        return end - begin;
    }
}
