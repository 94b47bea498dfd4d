// Stand-in for AdMob's AdError: an error value (not the real SDK).
package com.google.android.gms.ads;

public class AdError {
    /**
     * Keeps no code, message or domain, which the SDK's AdError returns from getCode, getMessage
     * and getDomain.
     */
    public AdError(int code, String message, String domain) {
    }

    // The form of this error handed on to a remote listener.
    public final AdError zza() {
        return this;
    }
}
