package garteto;

/**
 * Process-wide current instance holding one mutable enabled flag, which is false until set.
 */
public final class RuntimeState {
    public static RuntimeState current = new RuntimeState();
    public boolean enabled;
}
