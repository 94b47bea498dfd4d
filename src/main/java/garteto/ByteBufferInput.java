/*
 * Wraps the buffers in a BufferList stream that is passed to ByteStringInput. totalSize is stored
 * as given, not computed from the buffers.
 */
package garteto;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A ByteInput over direct buffers holding totalSize bytes in all.
 */
public final class ByteBufferInput extends ByteStringInput {
    public final int totalSize;

    public ByteBufferInput(List<ByteBuffer> buffers, int totalSize) {
        super(new BufferList(buffers));
        this.totalSize = totalSize;
    }
}
