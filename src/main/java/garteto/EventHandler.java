/*
 * Callback that receives an untyped source and a raw map of event extras.
 */
package garteto;

import java.util.Map;

public interface EventHandler {
    void onExtrasReceived(Object source, Map event);
}
