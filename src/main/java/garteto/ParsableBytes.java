/*
 * Wraps a byte buffer with a read cursor. Callers fill data, set position and limit, then pull
 * fixed-width big-endian integers, and each read moves position forward by its width.
 */
package garteto;

/**
 * A byte array read big-endian from position up to limit.
 */
public final class ParsableBytes {
    public byte[] data;
    private int position;
    private int limit;

    /**
     * The buffer is exactly limit bytes long, and position starts at 0.
     */
    public ParsableBytes(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Counts against limit, not data.length, so it reflects any later setLimit call.
     */
    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int length) {
        position += length;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int readUnsignedShort() {
        // Example: the bytes 0x01 0x02 give 0x0102, which is 258. Masking with 0xFF stops bytes
        // above 0x7F from being sign-extended.
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    /**
     * Four bytes of which only the low 7 bits count, as in ID3 tag sizes.
     */
    public int readSynchSafeInt() {
        // Example: the bytes 00 00 02 01 give (2 << 7) | 1, which is 257, so each byte holds 7
        // bits and the result fits in 28 bits.
        return (data[position++] & 0x7F) << 21 | (data[position++] & 0x7F) << 14 | (data[position++] & 0x7F) << 7 | (data[position++] & 0x7F);
    }
}
