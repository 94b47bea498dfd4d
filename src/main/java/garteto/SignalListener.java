package garteto;

/**
 * Told the outcome of a signal generation.
 */
public interface SignalListener extends FutureCallback {
}
