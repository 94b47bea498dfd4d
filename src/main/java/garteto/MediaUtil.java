/*
 * Shared zero-length array, usable wherever an empty byte result is needed.
 */
package garteto;

public final class MediaUtil {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
