/*
 * Reports precache progress to the web bridge when run. It sends a string map tagged with the
 * precacheProgress event and cacheReady "0", plus the source, the cached source and the byte
 * counts.
 */
package garteto;

import java.util.HashMap;

public final class PrecacheProgressEvent implements Runnable {

    public final WebBridge bridge;
    public final String src;
    public final String cachedSrc;
    public final int bytesLoaded;
    public final int totalBytes;

    public PrecacheProgressEvent(WebBridge _bridge, String _src, String _cachedSrc, int _bytesLoaded, int _totalBytes) {
        bridge = _bridge;
        src = _src;
        cachedSrc = _cachedSrc;
        bytesLoaded = _bytesLoaded;
        totalBytes = _totalBytes;
    }

    @Override
    public final void run() {
        HashMap params = MapFactory.mapOf("event", "precacheProgress");
        params.put("src", src);
        params.put("cachedSrc", cachedSrc);
        // Counts go out as decimal text: 2048 of 8192 bytes becomes "2048" and "8192".
        params.put("bytesLoaded", Integer.toString(bytesLoaded));
        params.put("totalBytes", Integer.toString(totalBytes));
        params.put("cacheReady", "0");
        WebBridge.dispatchEvent(bridge, params);
    }

}
