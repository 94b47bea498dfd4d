/*
 * Base for flat byte strings. It fixes tree depth at 0 and balance at true, and leaves the range
 * comparison and the read-only buffer view to subclasses.
 */
package garteto;

import java.nio.ByteBuffer;

/**
 * A ByteString that holds its bytes itself: no children, so depth 0 and always balanced.
 */
public abstract class LeafByteString extends ByteString {
    @Override
    public final int getTreeDepth() {
        return 0;
    }

    @Override
    public final boolean isBalanced() {
        return true;
    }

    /**
     * Compares this string's first length bytes with other's bytes from offset.
     */
    public abstract boolean equalsRange(ByteString other, int offset, int length);

    public abstract ByteBuffer asReadOnlyByteBuffer();
}
