package garteto;

import com.google.android.gms.ads.VideoController;

/**
 * Video events of a native ad; the screens react to none of them.
 */
public final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
}
