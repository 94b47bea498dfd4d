/*
 * Logs one line through AdLogger.logInfo for each mediation adapter once Mobile Ads initialization
 * completes, giving the adapter's class name, its status description and its reported latency.
 * BaseActivity.onCreate passes it to MobileAds.initialize.
 */
package androidx.annotation;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

import garteto.AdLogger;

public final class AdapterStatusLogger implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        // Each key is looked up again in the same map, so every adapter in the map yields exactly
        // one log line.
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            AdLogger.logInfo(String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.getLatency()));
        }
    }
}
