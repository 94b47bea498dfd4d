// Stand-in for AdMob's MediaContent: the media of a native ad (not the real SDK).
package com.google.android.gms.ads;

/**
 * Only getVideoController here; the SDK's MediaContent also gives the aspect ratio and main image.
 */
public interface MediaContent {
    VideoController getVideoController();
}
