/*
 * Stores the MediationEventListener it is given in a final field and has no behaviour of its own.
 */
package garteto;

/**
 * The callback object returned for a loaded mediated native ad; events go to the listener.
 */
public final class NativeAdCallback {
    public final MediationEventListener listener;

    public NativeAdCallback(MediationEventListener listener) {
        this.listener = listener;
    }
}
