/*
 * Builds ropes of LiteralByteString leaves joined by ConcatByteString. It checks that indexing,
 * copying, slicing, iteration, streaming, equality, hashing and UTF-8 checks all see the same
 * bytes a flat array would, whatever the tree shape. The helpers use ISO-8859-1 because it maps
 * each byte to one char and back unchanged.
 */
package da.law.dsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import garteto.ByteIterator;
import garteto.ByteString;
import garteto.ConcatByteString;
import garteto.LiteralByteString;

/** ConcatByteString (a rope) and its ByteString family read like the flat bytes they join. */
public class ByteStringTest {

    private static LiteralByteString leaf(String text) {
        return new LiteralByteString(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String text(ByteString bytes) {
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /**
     * The leaves hold "Hello, " (0–6), "wor" (7–9) and "ld" (10–11), nested as ((Hello, + wor) +
     * ld), so the cases below can land inside one leaf or straddle either join.
     */
    private final ConcatByteString rope = new ConcatByteString(new ConcatByteString(leaf("Hello, "), leaf("wor")), leaf("ld"));

    @Test
    public void readsCopiesAndCutsAcrossPieces() throws Exception {
        assertEquals(12, rope.size());
        // Index 7 is the first byte of the second leaf, and 11 is the last byte of the rope.
        assertEquals('w', rope.byteAt(7));
        assertEquals('d', rope.byteAt(11));
        assertThrows(IndexOutOfBoundsException.class, () -> rope.byteAt(12));
        assertEquals("Hello, world", text(rope));
        byte[] target = new byte[8];
        // Copies six bytes from source offset 4 to target offset 1, taking "o, " from the first
        // leaf and "wor" from the second.
        rope.copyTo(4, 1, 6, target);
        assertEquals("o, wor", new String(target, 1, 6, StandardCharsets.ISO_8859_1));
        // ", wo" crosses the first join and "orl" the second, while "Hello" stays inside the first
        // leaf.
        assertEquals(", wo", text(rope.substring(5, 9)));
        assertEquals("orl", text(rope.substring(8, 11)));
        assertEquals("Hello", text(rope.substring(0, 5)));
        // A slice covering the whole rope is expected to return the rope itself rather than a new
        // object.
        assertSame(rope, rope.substring(0, 12));
        assertEquals(0, rope.substring(3, 3).size());
        assertThrows(IndexOutOfBoundsException.class, () -> rope.substring(5, 13));
        assertEquals("Hello, world", rope.decodeString(StandardCharsets.UTF_8));
        StringBuilder iterated = new StringBuilder();
        for (Byte b : rope) {
            iterated.append((char) b.byteValue());
        }
        assertEquals("Hello, world", iterated.toString());
        ByteIterator bytes = rope.byteIterator();
        assertEquals('H', bytes.nextByte());
        InputStream in = rope.newCodedInput();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            read.write(b);
        }
        assertEquals("Hello, world", read.toString("ISO-8859-1"));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // writeTo takes a byte sink, and the stream's write method serves as one.
        rope.writeTo(written::write);
        assertEquals("Hello, world", written.toString("ISO-8859-1"));
    }

    @Test
    public void equalsAndHashesByContentWhateverTheSplit() {
        ByteString flat = leaf("Hello, world");
        ByteString other = new ConcatByteString(leaf("Hel"), new ConcatByteString(leaf("lo, w"), leaf("orld")));
        assertEquals(flat, rope);
        assertEquals(rope, flat);
        assertEquals(rope, other);
        assertEquals(other, rope);
        assertEquals(flat.hashCode(), rope.hashCode());
        assertEquals(rope.hashCode(), other.hashCode());
        // These three must all compare unequal: the same length with a different last byte, a
        // shorter prefix, and a String of the same text.
        assertNotEquals(rope, new ConcatByteString(leaf("Hello, "), leaf("worle")));
        assertNotEquals(rope, leaf("Hello, worl"));
        assertNotEquals(rope, "Hello, world");
        // An empty leaf adds no content, so "" + "ab" equals "a" + "b".
        assertEquals(new ConcatByteString(ByteString.EMPTY, leaf("ab")), new ConcatByteString(leaf("a"), leaf("b")));
    }

    @Test
    public void checksUtf8AndBalanceAcrossPieces() {
        // U+00E9 is C3 A9: a sequence split between the two pieces is still whole.
        assertTrue(new ConcatByteString(new LiteralByteString(new byte[] {'a', (byte) 0xC3}), new LiteralByteString(new byte[] {(byte) 0xA9})).isValidUtf8());
        // A lead byte C3 followed by 'a' breaks the sequence, and C3 as the last byte leaves it
        // cut short.
        assertFalse(new ConcatByteString(new LiteralByteString(new byte[] {(byte) 0xC3}), leaf("a")).isValidUtf8());
        assertFalse(new ConcatByteString(leaf("a"), new LiteralByteString(new byte[] {(byte) 0xC3})).isValidUtf8());
        // The rope has two levels of concatenation above its leaves.
        assertEquals(2, rope.getTreeDepth());
        assertTrue(rope.isBalanced());
        // Three levels for only two bytes of content count as unbalanced, while toByteArray still
        // yields just the non-empty leaves.
        ConcatByteString thin = new ConcatByteString(new ConcatByteString(new ConcatByteString(leaf("a"), ByteString.EMPTY), ByteString.EMPTY), leaf("b"));
        assertEquals(3, thin.getTreeDepth());
        assertFalse(thin.isBalanced());
        assertArrayEquals(new byte[] {'a', 'b'}, thin.toByteArray());
    }
}
