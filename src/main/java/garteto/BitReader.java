/*
 * Reads a byte array as a stream of bits, most significant bit first, through a cursor made of
 * bytePos plus bitPos (0 to 7). Every cursor move ends in checkPosition, which fails through
 * checkState unless the cursor is below limit or sits exactly at limit with bitPos 0. The fields
 * are public, so callers may reset data, limit and the cursor directly between reads.
 */
package garteto;

public final class BitReader {
    public byte[] data;
    public int limit;
    public int bitPos;
    public int bytePos;

    public BitReader() {
        data = MediaUtil.EMPTY_BYTE_ARRAY;
    }

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public final int bitsLeft() {
        // Counts unread bits up to limit: with limit 4, bytePos 1 and bitPos 3 it gives 3 * 8 - 3
        // = 21.
        return (limit - bytePos) * 8 - bitPos;
    }

    public final void alignToByte() {
        if (bitPos == 0) {
            return;
        }
        // An already aligned cursor returned above; otherwise the rest of the current byte is
        // dropped.
        bitPos = 0;
        ++bytePos;
        checkPosition();
    }

    public final void seekBit(int pos) {
        // Splits an absolute bit index: pos 13 gives bytePos 1 and bitPos 5.
        bytePos = pos / 8;
        bitPos = pos - bytePos * 8;
        checkPosition();
    }

    public final void skipBit() {
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        checkPosition();
    }

    public final void skipBits(int numBits) {
        int numBytes = numBits / 8;
        bytePos += numBytes;
        numBits -= numBytes * 8;
        bitPos += numBits;
        // Whole bytes are added first, then the leftover bits, carrying into the next byte: 13
        // bits from bitPos 6 gives one byte, then bitPos 11, so another byte and bitPos 3.
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        checkPosition();
    }

    public final void skipBytes(int length) {
        // Byte skipping requires a byte-aligned cursor.
        Checks.checkState(bitPos == 0);
        bytePos += length;
        checkPosition();
    }

    public final boolean readBit() {
        int bit = 0x1;
        boolean isSet = (data[bytePos] & (bit << (0x7 - bitPos))) != 0;
        skipBit();
        return isSet;
    }

    public final int readBits(int numBits) {
        if (numBits == 0) return 0;
        int returnValue = 0;

        bitPos += numBits;
        // Each whole byte crossed is shifted left by the bits still to read. With bitPos 3 and
        // numBits 10, bitPos becomes 13, the first byte goes in shifted by 5, and the next byte's
        // top 5 bits are added below.
        while (bitPos > 8) {
            bitPos -= 8;
            returnValue |= (data[bytePos++] & 0xFF) << bitPos;
        }

        returnValue |= (data[bytePos] & 0xFF) >> (8 - bitPos);

        // keep only the lowest numBits bits
        returnValue &= 0xFFFFFFFF >>> (32 - numBits);
        // Ending exactly on a byte boundary moves to the next byte, keeping bitPos within 0 to 7.
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }

        checkPosition();
        return returnValue;
    }

    public final void readBytes(byte[] buffer, int numBits) {
        // numBits counts bits: numBits >> 3 full bytes, then numBits & 7 leftover
        // bits.
        for (int i = 0; i < numBits >> 3; i++) {
            // Each output byte takes the current byte's bits after bitPos as its high bits and the
            // next byte's first bitPos bits; bytePos advances while bitPos stays fixed.
            buffer[i] = (byte) (data[bytePos++] << bitPos);
            buffer[i] |= ((data[bytePos] & 0xFF) >> (8 - bitPos));
        }

        int remainderBits = numBits & 0x7;
        if (remainderBits == 0) {
            return;
        }

        int lastByteIndex = numBits >> 3;
        // Clears the top remainderBits bits of the last output byte, which are then filled from
        // the stream, high bits first.
        buffer[lastByteIndex] = (byte) (buffer[lastByteIndex] & (0xFF >> remainderBits));
        if (bitPos + remainderBits > 8) {
            buffer[lastByteIndex] |= ((data[bytePos++] & 0xFF) << bitPos);
            bitPos -= 8;
        }
        bitPos += remainderBits;
        buffer[lastByteIndex] |= (byte) ((data[bytePos] & 0xFF) >> (8 - bitPos) << 8 - remainderBits);

        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        checkPosition();
    }

    public final void checkPosition() {
        Checks.checkState(bytePos >= 0 && (bytePos < limit || (bytePos == limit && bitPos == 0)));
    }
}
