/*
 * Static dispatchEvent forwards params unchanged to the given bridge's onEvent.
 */
package garteto;

import java.util.Map;

/**
 * Passes events to the ad's web view.
 */
public abstract class WebBridge {
    public abstract void onEvent(Map params);

    public static void dispatchEvent(WebBridge bridge, Map params) {
        bridge.onEvent(params);
    }
}
