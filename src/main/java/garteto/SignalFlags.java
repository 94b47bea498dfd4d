package garteto;

/**
 * Holds a replaceable Supplier that returns true until it is reassigned.
 */
public final class SignalFlags {
    /**
     * Whether signal generation reports to its listeners.
     */
    public static Supplier enabled = () -> Boolean.TRUE;
}
