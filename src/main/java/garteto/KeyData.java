/*
 * Wraps a byte array as given; the array is stored without copying.
 */
package garteto;

public final class KeyData {
    public final byte[] bytes;

    public KeyData(byte[] bytes) {
        this.bytes = bytes;
    }
}
