package garteto;

/**
 * Marker interface with no methods.
 */
public interface StateSource {
}
