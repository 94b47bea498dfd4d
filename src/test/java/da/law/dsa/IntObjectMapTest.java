/*
 * Checks IntObjectMap, a map from int keys to objects held in a sorted key array. put and append
 * both keep the order and overwrite duplicates, and lookups take a default for missing keys. The
 * test also reads the mSize and mKeys fields directly to verify growth and ordering.
 */
package da.law.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import garteto.IntObjectMap;

/** IntObjectMap: sorted int keys through put, append, get, delete, growth, clone and toString. */
public class IntObjectMapTest {

    @Test
    public void keepsKeysSortedThroughPutAppendAndDelete() {
        IntObjectMap<String> map = new IntObjectMap<>();
        assertEquals("{}", map.toString());
        map.put(30, "c");
        map.put(10, "a");
        map.put(20, "b");
        map.put(20, "B");
        map.append(40, "d");
        // Appending a key smaller than the last one (5) still lands in sorted position, and
        // appending an existing key (40) overwrites it, as the toString below shows.
        map.append(5, "e");
        map.append(40, "D");
        assertEquals("{5=e, 10=a, 20=B, 30=c, 40=D}", map.toString());
        assertEquals("a", map.get(10, null));
        assertEquals(-1, map.get(15, -1));
        map.delete(20);
        // Deleting a key that is absent changes nothing.
        map.delete(99);
        assertNull(map.get(20, null));
        assertEquals("{5=e, 10=a, 30=c, 40=D}", map.toString());
        // Both paths grow past the first 13 slots.
        for (int key = 100; key < 120; key++) {
            map.append(key, "v" + key);
        }
        for (int key = 99; key > 50; key--) {
            map.put(key, "w" + key);
        }
        // Four keys remained, 20 were appended (100 to 119) and 49 were put (99 down to 51): 4 +
        // 20 + 49 = 73.
        assertEquals(73, map.mSize);
        assertEquals("v119", map.get(119, null));
        assertEquals("w51", map.get(51, null));
        assertEquals("D", map.get(40, null));
        // Strictly increasing keys over the live range show that growth left no duplicate or
        // out-of-order slot.
        for (int i = 1; i < map.mSize; i++) {
            assertEquals(true, map.mKeys[i - 1] < map.mKeys[i]);
        }
    }

    @Test
    public void cloneIsIndependentAndToStringNamesItself() {
        IntObjectMap<Object> map = new IntObjectMap<>();
        map.put(1, "one");
        // A value that is the map itself prints as (this Map) instead of recursing.
        map.put(2, map);
        assertEquals("{1=one, 2=(this Map)}", map.toString());
        IntObjectMap<Object> copy = map.clone();
        // Edits to the clone leave the original's keys and values untouched.
        copy.put(1, "uno");
        copy.delete(2);
        copy.put(3, "tres");
        assertEquals("one", map.get(1, null));
        assertEquals(map, map.get(2, null));
        assertNull(map.get(3, null));
        assertEquals("{1=uno, 3=tres}", copy.toString());
    }
}
