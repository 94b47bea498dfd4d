/*
 * Fails fast with a NullPointerException that names the parameter when a value declared non-null
 * arrives as null.
 */
package garteto;

public final class NullChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
