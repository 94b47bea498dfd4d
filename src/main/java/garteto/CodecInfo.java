/*
 * Mutable holder for a codec's name, which stays null until a caller sets it.
 */
package garteto;

public final class CodecInfo {
    public String name;
}
