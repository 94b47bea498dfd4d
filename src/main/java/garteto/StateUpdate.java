package garteto;

/**
 * Mutable holder of one int state value.
 */
public final class StateUpdate {
    public int value;
}
