/*
 * Stores extras that arrive in an event map on the InspectorManager, together with an expiry read
 * from the map's "expires" entry.
 */
package garteto;

import java.util.Map;

public final class ExtrasInspectorListener implements EventHandler
{
    public final InspectorManager manager;

    public ExtrasInspectorListener(final InspectorManager manager) {
        if (manager == null) {
            throw new NullPointerException("The Inspector Manager must not be null");
        }
        this.manager = manager;
    }

    @Override
    public void onExtrasReceived(final Object o, final Map map) {
        // A null map, or one without an "extras" key, is ignored and the manager keeps its current
        // extras.
        if (map == null || !map.containsKey("extras")) {
            return;
        }
        long expiry;
        if (map.containsKey("expires")) {
            long parsed;
            try {
                // Only NumberFormatException is caught, and a null value also produces it, giving
                // Long.MAX_VALUE. A value that is not a String throws ClassCastException instead.
                parsed = Long.parseLong((String)map.get("expires"));
            }
            catch (NumberFormatException ex) {
                parsed = Long.MAX_VALUE;
            }
            expiry = parsed;
        }
        else {
            expiry = Long.MAX_VALUE;
        }
        final String extras = (String)map.get("extras");
        // Extras, expiry and the refresh are done under the manager's lock, so other code that
        // locks the manager sees all three together.
        synchronized (manager) {
            manager.extras = extras;
            manager.extrasExpiry = expiry;
            manager.refresh();
        }
    }
}
