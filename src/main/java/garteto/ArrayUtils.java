/*
 * A binary search helper for ints over a prefix of a sorted array.
 */
package garteto;

public final class ArrayUtils {
    /**
     * Searches the first size keys, sorted ascending. Returns the index of key, or ~insertion
     * point when it is absent.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows an int.
            int mid = (low + high) >>> 1;
            int value = keys[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // For example, keys {2, 5, 9} and key 6 end with low 2, which returns ~2 = -3.
        return ~low;
    }
}
