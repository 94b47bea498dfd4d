/*
 * Sink for ByteString.writeTo: each call passes length bytes of value, starting at offset.
 */
package garteto;

import java.io.IOException;

/**
 * Receives the bytes that ByteString.writeTo writes, in order.
 */
public interface ByteOutput {
    void write(byte[] value, int offset, int length) throws IOException;
}
