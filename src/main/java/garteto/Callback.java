/*
 * Marker interface with no methods; implementers only need to declare it.
 */
package garteto;

public interface Callback {
}
