// Stand-in for AdMob's VideoController: there is never video content (not the real SDK).
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    /**
     * Kept but never called; the SDK reports video start and end.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Video events of a native ad; there are none here.
    public abstract static class VideoLifecycleCallbacks {
    }
}
