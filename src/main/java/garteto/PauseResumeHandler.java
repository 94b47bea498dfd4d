/*
 * Handles an ad event by reading the map's "action" entry: "pause" calls zzbj on the ad, "resume"
 * calls zzbk, and any other value, or no entry, does nothing.
 */
package garteto;

import com.google.android.gms.ads.internal.zzl;

import java.util.Map;

public final class PauseResumeHandler implements AdEventHandler {

    private static final String PAUSED_AD = "pause";

    private static final String RESUMED_AD = "resume";

    @Override
    public void handle(Object obj, Map map) {
        // The event object must be a PausableAd, or the cast throws ClassCastException.
        zzl adInstance = ((PausableAd) obj);
        String action = (String) map.get("action");

        // Calling equals on the constant means a missing action is simply ignored.
        if (PAUSED_AD.equals(action)) {
            adInstance.zzbj();
        } else if (RESUMED_AD.equals(action)) {
            adInstance.zzbk();
        }
    }
}
