// Stand-in for AdMob's AdapterStatus (not the real SDK).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getInitializationState.
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
