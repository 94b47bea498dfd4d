/*
 * Wraps a SparseBooleanArray: get returns the key stored at a sorted position, and size counts
 * every entry, including those whose value is false.
 */
package garteto;

import android.util.SparseBooleanArray;

/**
 * A set of event flags; get(index) gives the flag at that position.
 */
public final class EventFlags {
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public int size() {
        return flags.size();
    }

    public int get(int index) {
        return flags.keyAt(index);
    }
}
