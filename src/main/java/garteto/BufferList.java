/*
 * read skips exhausted or empty buffers and returns -1 only after the iterator runs out. Bulk
 * reads fall back to InputStream's default, which reads one byte at a time.
 */
package garteto;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * A stream over the remaining bytes of each buffer in turn. Reading moves the buffers' positions.
 */
public final class BufferList extends InputStream {
    private final Iterator<ByteBuffer> buffers;
    private ByteBuffer current;

    public BufferList(Iterable<ByteBuffer> buffers) {
        this.buffers = buffers.iterator();
    }

    @Override
    public int read() {
        while (current == null || !current.hasRemaining()) {
            if (!buffers.hasNext()) {
                return -1;
            }
            current = buffers.next();
        }
        // Masking with 0xFF turns a signed byte into 0..255, so a 0xFF byte is not mistaken for
        // the -1 end of stream.
        return current.get() & 0xFF;
    }
}
