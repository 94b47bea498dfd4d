/*
 * Ignores the Mobile Ads initialization result; MyApplication.onCreate passes it to
 * MobileAds.initialize.
 */
package androidx.annotation;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
