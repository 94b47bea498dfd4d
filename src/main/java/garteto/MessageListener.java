/*
 * Callback that receives one message as a raw HashMap, with untyped keys and values.
 */
package garteto;

import java.util.HashMap;

public interface MessageListener {
    void handle(HashMap message);
}
