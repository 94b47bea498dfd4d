package garteto;

/**
 * Maps int keys to values using sorted parallel arrays and a binary search
 * to find keys.
 *
 * <p>This implementation allows null as a mapping value.</p>
 */
public final class IntObjectMap<E> implements Cloneable {
    /**
     * Marks a removed mapping. get treats such a slot as absent, and put reuses it when the
     * insertion point lands on it.
     */
    public static final Object DELETED = new Object();

    /**
     * Creates a new map containing no mappings.
     */
    public IntObjectMap() {
        // Takes the smallest 2^i - 12 that holds 40 and divides it by 4. Here 2^6 - 12 = 52, which
        // gives 13 slots.
        int initialCapacity = 40;
        for (int i = 4; i < 32; i++) {
            if (40 <= (1 << i) - 12) {
                initialCapacity = (1 << i) - 12;
                break;
            }
        }
        initialCapacity = initialCapacity / 4;
        mKeys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public Object get(int key, Integer valueIfKeyNotFound) {
        // A negative result means the key is absent.
        int i = ArrayUtils.binarySearch(mSize, key, mKeys);

        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        int i = ArrayUtils.binarySearch(mSize, key, mKeys);

        if (i >= 0) {
            values[i] = value;
        } else {
            // ~i turns the negative search result into the insertion point that keeps the keys
            // sorted.
            i = ~i;

            // A deleted slot is reused only when it sits exactly at the insertion point, so sorted
            // order holds without shifting.
            if (i < mSize && values[i] == DELETED) {
                mKeys[i] = key;
                values[i] = value;
                return;
            }

            if (mSize >= mKeys.length) {
                // For example, mSize 13 gives n = 56. The smallest 2^j - 12 at or above 56 is 116,
                // so the new capacity is 29.
                int n = (mSize + 1) * 4;
                for (int j = 4; j < 32; j++) {
                    if (n <= (1 << j) - 12) {
                        n = (1 << j) - 12;
                        break;
                    }
                }

                int[] nkeys = new int[n = n / 4];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                mKeys = nkeys;
                values = nvalues;
            }

            if (mSize - i != 0) {
                // Shifts the tail right by one to open slot i in both arrays.
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(values, i, values, i + 1, mSize - i);
            }

            mKeys[i] = key;
            values[i] = value;
            mSize++;
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        if (mSize <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i=0; i<mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = mKeys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = values[i];
            // Prevents endless recursion when the map holds itself as a value.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    // Keys are kept sorted so that they can be binary searched
    public int[] mKeys;
    /**
     * Slots below mSize are in use, including DELETED ones. Slots at or above it are spare.
     */
    public int mSize;
    public Object[] values;

    /**
     * Creates and returns a copy of this map.
     */
    @SuppressWarnings("unchecked")
    @Override
    public IntObjectMap<E> clone() {
        IntObjectMap<E> clone = null;
        try {
            clone = (IntObjectMap<E>) super.clone();
            // Cloning the arrays keeps the copy from sharing storage. The values themselves are
            // still shared.
            clone.mKeys = mKeys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Removes the mapping from the specified key, if there was any. The later slots move down one,
     * so no DELETED slot is left behind.
     */
    public void delete(int key) {
        int i = ArrayUtils.binarySearch(mSize, key, mKeys);
        if (i >= 0) {
            System.arraycopy(mKeys, i + 1, mKeys, i, mSize - i - 1);
            System.arraycopy(values, i + 1, values, i, mSize - i - 1);
            values[--mSize] = null;
        }
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(int key, E value) {
        // A key not strictly above the current last key goes through put, which keeps order and
        // replaces duplicates. Only a new maximum is appended directly.
        if (mSize != 0 && key <= mKeys[mSize - 1]) {
            put(key, value);
            return;
        }

        int pos = mSize;
        if (pos >= mKeys.length) {
            int n = (pos + 1) * 4;
            for (int j = 4; j < 32; j++) {
                if (n <= (1 << j) - 12) {
                    n = (1 << j) - 12;
                    break;
                }
            }

            int[] nkeys = new int[n = n / 4];
            Object[] nvalues = new Object[n];

            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            mKeys = nkeys;
            values = nvalues;
        }

        mKeys[pos] = key;
        values[pos] = value;
        mSize = pos + 1;
    }
}
