/*
 * Supplies an Object on demand through get, which takes no argument.
 */
package garteto;

public interface BaseProvider {
    Object get();
}
