package garteto;

import java.io.InputStream;

/**
 * Reads the bytes of a ByteString in order.
 */
public abstract class ByteInput extends InputStream {
}
