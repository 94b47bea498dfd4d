/*
 * A callback that receives an event map together with the object that raised it.
 */
package garteto;

import java.util.Map;

public interface AdEventHandler {
    void handle(Object source, Map event);
}
