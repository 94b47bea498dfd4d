/*
 * Holds index-addressed slots in an atomic array, and set swaps in a larger copy when an index
 * does not fit. get reads whichever array is current and returns null past its end.
 */
package garteto;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ConcurrentSlots<T> {
    private volatile AtomicReferenceArray<T> array;

    public ConcurrentSlots(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final T get(int i) {
        AtomicReferenceArray<T> slots = this.array;
        if (i < slots.length()) {
            return (T) slots.get(i);
        }
        return null;
    }

    // Grows to at least twice the current length when the index does not fit.
    public final void set(int i, kotlinx.coroutines.scheduling.CoroutineScheduler.Worker worker) {
        AtomicReferenceArray<T> slots = this.array;
        int length = slots.length();
        if (i < length) {
            slots.set(i, (T) worker);
            return;
        }
        // For example, with length 4, set(9) grows to 10 and set(5) grows to 8; with length 0 the
        // new size is i + 1.
        int newSize = i + 1;
        int doubledSize = length * 2;
        if (newSize < doubledSize) {
            newSize = doubledSize;
        }
        AtomicReferenceArray<T> grown = new AtomicReferenceArray<>(newSize);
        for (int index = 0; index < length; index++) {
            grown.set(index, slots.get(index));
        }
        grown.set(i, (T) worker);
        this.array = grown;
    }

    /**
     * The capacity of the current array, not the number of filled slots.
     */
    public final int size() {
        return this.array.length();
    }
}
