/*
 * Adapts any InputStream as a ByteInput, passing both read forms straight through to it.
 */
package garteto;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ByteInput that reads from a stream.
 */
public class ByteStringInput extends ByteInput {
    private final InputStream in;

    public ByteStringInput(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        // Returns 0 to 255, or -1 at the end of the stream, as InputStream defines.
        return in.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }
}
