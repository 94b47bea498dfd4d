/*
 * Produces one value of any type on each call, taking no arguments.
 */
package garteto;

public interface Supplier {
    Object get();
}
