/*
 * Interface with no methods.
 */
package garteto;

public interface MediaSource {
}
