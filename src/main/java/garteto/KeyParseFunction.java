/*
 * Single-constant enum, so INSTANCE is the only shared value.
 */
package garteto;

public enum KeyParseFunction {
    INSTANCE
}
