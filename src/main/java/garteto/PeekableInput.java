/*
 * Lets callers look ahead in an InputStream without consuming it. The peek methods fill a growing
 * buffer from the stream, and read drains that buffer before it touches the stream again.
 * peekBufferLength counts the bytes held, and peekBufferPosition counts how many of those bytes
 * peeking has already passed.
 */
package garteto;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a stream with look-ahead. Peeked bytes are kept until read; peekBufferPosition is how far
 * peeking has got past the read position, and setting it to 0 restarts peeking there.
 */
public class PeekableInput implements InputSource {
    private final InputStream in;
    /**
     * Starts at 8192 bytes and only ever grows.
     */
    private byte[] peekBuffer = new byte[8192];
    private int peekBufferLength;
    public int peekBufferPosition;

    public PeekableInput(InputStream in) {
        this.in = in;
    }

    /**
     * Returns false only when allowEndOfInput is set and the input ends before any byte.
     */
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        // After a successful advance the peeked bytes end at peekBufferPosition, so they start
        // length bytes before it.
        System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
        return true;
    }

    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        int end = peekBufferPosition + length;
        // The buffer grows to at least twice its size; a need of 9000 bytes in an 8192-byte buffer
        // gives 16384.
        if (end > peekBuffer.length) {
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(end, peekBuffer.length * 2));
        }
        // Only bytes beyond those already held are read, so peeking again after resetting the
        // position causes no further stream reads.
        while (peekBufferLength < end) {
            int count = in.read(peekBuffer, peekBufferLength, end - peekBufferLength);
            if (count == -1) {
                // End of input is a clean stop only if nothing was buffered past the current peek
                // position. Otherwise the peek would be partial, and EOFException is thrown.
                if (allowEndOfInput && peekBufferLength == peekBufferPosition) {
                    return false;
                }
                throw new EOFException();
            }
            peekBufferLength += count;
        }
        peekBufferPosition = end;
        return true;
    }

    /**
     * Reads peeked bytes first, then the stream. Returns -1 at the end of input.
     */
    public int read(byte[] target, int offset, int length) throws IOException {
        // Buffered bytes are served alone, so a read can return fewer than length bytes even when
        // the stream has more.
        int count = Math.min(length, peekBufferLength);
        if (count == 0) {
            return in.read(target, offset, length);
        }
        System.arraycopy(peekBuffer, 0, target, offset, count);
        // The remaining buffered bytes shift to the front, so index 0 is always the next unread
        // byte.
        System.arraycopy(peekBuffer, count, peekBuffer, 0, peekBufferLength - count);
        peekBufferLength -= count;
        // The peek position moves back by the bytes consumed; at position 10, reading 4 bytes
        // leaves 6, and reading past it clamps the position at 0.
        peekBufferPosition = Math.max(0, peekBufferPosition - count);
        return count;
    }
}
