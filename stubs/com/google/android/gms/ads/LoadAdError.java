// Stand-in for AdMob's LoadAdError: the error of a failed load, never reported here (not the real SDK).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /**
     * Takes no ResponseInfo, unlike the SDK's LoadAdError.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
