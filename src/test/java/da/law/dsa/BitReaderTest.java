/*
 * Drives BitReader over small byte arrays with hand-worked bit patterns. Reads take bits from the
 * most significant end of each byte, and skip, seek and align move the position. Every move is
 * checked against the byte limit given to the constructor, not the array length.
 */
package da.law.dsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import garteto.BitReader;

/** BitReader: bit reads high bit first, skips, seeks and readBytes, never past its limit. */
public class BitReaderTest {

    @Test
    public void readsBitsHighBitFirstAcrossBytes() {
        // B3 5C F0 0F is 1011 0011 0101 1100 1111 0000 0000 1111. The first two bits give true
        // then false, the next four give 1100, and the ten after that cross into byte 1 as 11 then
        // 0101 1100.
        BitReader reader = new BitReader(new byte[] {(byte) 0xB3, 0x5C, (byte) 0xF0, 0x0F}, 4);
        assertEquals(32, reader.bitsLeft());
        assertTrue(reader.readBit());
        assertFalse(reader.readBit());
        assertEquals(0b1100, reader.readBits(4));
        assertEquals(0b11_0101_1100, reader.readBits(10));
        assertEquals(16, reader.bitsLeft());
        assertEquals(0, reader.readBits(0));
        reader.skipBits(4);
        assertEquals(0, reader.readBits(4));
        // Bit 19 is bit 3 of byte 2, so nine bits take 1 0000 from F0 and 0000 from 0F, which is
        // 0x100.
        reader.seekBit(19);
        assertEquals(2, reader.bytePos);
        assertEquals(3, reader.bitPos);
        assertEquals(0b1_0000_0000, reader.readBits(9));
        // Seeking to bit 3, skipping to bit 4 and aligning up lands on byte 1, which is 0x5C.
        reader.seekBit(3);
        reader.skipBit();
        reader.alignToByte();
        assertEquals(0x5C, reader.readBits(8));
        reader.skipBytes(1);
        assertEquals(0x0F, reader.readBits(8));
        assertEquals(0, reader.bitsLeft());
        assertEquals(0x0F0F0, new BitReader(new byte[] {0x0F, 0x0F, 0x00}, 3).readBits(20));
    }

    @Test
    public void readBytesCountsBitsAndKeepsTheLowBitsOfTheLastByte() {
        BitReader reader = new BitReader(new byte[] {(byte) 0xAB, (byte) 0xCD, (byte) 0xEF, 0x12}, 4);
        reader.skipBits(4);
        byte[] out = {0, 0x05};
        // Twelve bits from bit 4 fill out[0] with BC and put D in the high half of out[1], keeping
        // its low 5, so out[1] becomes 0xD5.
        reader.readBytes(out, 12);
        assertArrayEquals(new byte[] {(byte) 0xBC, (byte) 0xD5}, out);
        assertEquals(0xEF, reader.readBits(8));
    }

    @Test
    public void neverGoesPastTheLimit() {
        BitReader reader = new BitReader(new byte[] {1, 2, 3}, 1);
        // A limit of 1 byte allows only 8 bits even though the array holds 3.
        assertThrows(IllegalStateException.class, () -> reader.readBits(9));
        BitReader unaligned = new BitReader(new byte[] {1, 2, 3}, 3);
        unaligned.skipBit();
        // One bit in, eight more bits would still fit the 24-bit limit, yet skipBytes is expected
        // to throw off a byte boundary.
        assertThrows(IllegalStateException.class, () -> unaligned.skipBytes(1));
        assertThrows(IllegalStateException.class, () -> unaligned.seekBit(25));
        // Seeking exactly to the limit is allowed and leaves no bits.
        unaligned.seekBit(24);
        assertEquals(0, unaligned.bitsLeft());
    }
}
