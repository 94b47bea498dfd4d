// Stand-in for AdMob's InitializationStatus: the status of each mediation adapter (not the real SDK).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
