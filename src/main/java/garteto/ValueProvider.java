/*
 * Produces one value of any type on request, with no arguments.
 */
package garteto;

public interface ValueProvider {
    Object get();
}
