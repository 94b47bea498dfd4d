/*
 * A chunk tagged "eof " whose consume ignores the buffer it receives.
 */
package garteto;

import java.nio.ByteBuffer;

public final class EofChunk extends Chunk {
    public EofChunk() {
        super("eof ");
    }

    @Override
    public final void consume(ByteBuffer byteBuffer) {
    }
}
