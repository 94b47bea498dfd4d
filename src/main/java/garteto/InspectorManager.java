/*
 * Mutable holder of inspector extras and their expiry time; refresh is a hook with no effect.
 */
package garteto;

/**
 * Holds the extras shown by the ad inspector and when they expire.
 */
public class InspectorManager {
    public String extras;
    public long extrasExpiry;

    /**
     * Called after extras change; there is no inspector view here to redraw.
     */
    public void refresh() {
    }
}
