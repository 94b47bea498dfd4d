/*
 * Answers every ByteString operation straight from one array. Reads index it directly, and
 * substring copies the range into a new leaf. Hashing and the UTF-8 check walk slices, so a caller
 * can carry state across pieces. Equality first filters by size, hands other kinds of string to
 * their own equals, and compares cached hashes before falling back to a full array compare.
 */
package garteto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A leaf over a byte array. The array is used as given, not copied, and must not change.
 */
public final class LiteralByteString extends LeafByteString {
    /**
     * byteAt, writeTo, the coded input and the read-only buffer all read this one array in place.
     */
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public byte byteAtUnchecked(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public void copyTo(int sourceOffset, int targetOffset, int length, byte[] target) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, length);
    }

    @Override
    public ByteIterator byteIterator() {
        return new ByteIteratorImpl(this);
    }

    @Override
    public int partialHash(int h, int offset, int length) {
        // Continues hash h over the slice as h*31 plus each signed byte. Starting at 1 with bytes
        // 2 and 3 gives (1*31+2)*31+3 = 1026; a byte of 0xFF adds -1.
        for (int i = offset; i < offset + length; i++) {
            h = h * 31 + bytes[i];
        }
        return h;
    }

    /**
     * The state is the lead byte of the open sequence plus 256 times the continuation bytes seen.
     */
    @Override
    public int partialIsUtf8(int state, int offset, int length) {
        // Returns 0 when the slice ends on a complete character, -1 once any byte is invalid, and
        // otherwise the open state to pass to the next slice. For E2 82 AC, E2 sets state 0xE2, 82
        // gives 0x1E2 (one seen, two needed), and AC completes the character, returning 0.
        for (int i = offset; i < offset + length && state != -1; i++) {
            int b = bytes[i] & 0xFF;
            if (state == 0) {
                // Bytes below 0x80 keep state 0. C0, C1, F5 and above, and a stray continuation
                // byte can never start a sequence.
                if (b >= 0xC2 && b <= 0xF4) {
                    state = b;
                } else if (b >= 0x80) {
                    state = -1;
                }
                continue;
            }
            int lead = state & 0xFF;
            int seen = state >> 8;
            boolean valid = b >= 0x80 && b <= 0xBF;
            if (seen == 0) {
                // The second byte rules out overlong forms, surrogates and values past U+10FFFF.
                valid &= !(lead == 0xE0 && b < 0xA0) && !(lead == 0xED && b > 0x9F)
                        && !(lead == 0xF0 && b < 0x90) && !(lead == 0xF4 && b > 0x8F);
            }
            int needed = lead < 0xE0 ? 1 : lead < 0xF0 ? 2 : 3;
            state = !valid ? -1 : seen + 1 == needed ? 0 : lead | (seen + 1) << 8;
        }
        return state;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        // An empty range returns the shared EMPTY. Otherwise the bytes are copied, so the
        // substring never shares this array.
        int length = checkRange(beginIndex, endIndex, bytes.length);
        if (length == 0) {
            return EMPTY;
        }
        return new LiteralByteString(Arrays.copyOfRange(bytes, beginIndex, endIndex));
    }

    @Override
    public String decodeString(Charset charset) {
        return new String(bytes, charset);
    }

    @Override
    public ByteInput newCodedInput() {
        return new ByteStringInput(new ByteArrayInputStream(bytes));
    }

    @Override
    public boolean isValidUtf8() {
        // Valid only if the whole array ends in state 0; a truncated final sequence leaves a
        // nonzero state and fails.
        return partialIsUtf8(0, 0, bytes.length) == 0;
    }

    @Override
    public void writeTo(ByteOutput output) throws IOException {
        output.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString) || ((ByteString) other).size() != bytes.length) {
            return false;
        }
        if (!(other instanceof LiteralByteString)) {
            // A rope compares itself piece by piece.
            return other.equals(this);
        }
        // Differing nonzero cached hashes prove the contents differ. A hash of 0 skips this
        // shortcut and never decides the result.
        int otherHash = ((ByteString) other).hash;
        if (hash != 0 && otherHash != 0 && hash != otherHash) {
            return false;
        }
        return Arrays.equals(bytes, ((LiteralByteString) other).bytes);
    }

    @Override
    public boolean equalsRange(ByteString other, int offset, int length) {
        // Reads bytes 0 to length-1 of this array, so length must not exceed size(). other is read
        // through byteAt, starting at offset.
        for (int i = 0; i < length; i++) {
            if (bytes[i] != other.byteAt(offset + i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ByteBuffer asReadOnlyByteBuffer() {
        // The buffer wraps the same array. It cannot write, but later changes to the array show
        // through it.
        return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
    }
}
