/*
 * Records a fixed snapshot of a FrameLayout ad overlay: a wrapper around the layout, the canonical
 * name of the layout's class, a NOT_VISIBLE state and a fixed description.
 */
package garteto;

import android.widget.FrameLayout;

public final class AdOverlayState
{
    /**
     * Overlay.
     */
    public final ViewWrapper overlay;

    /**
     * Class name.
     */
    public final String className;

    /**
     * Visibility.
     */
    public final VisibilityState visibility;

    /**
     * Description.
     */
    public final String description;

    public AdOverlayState(FrameLayout overlay) {
        this.overlay = new ViewWrapper(overlay);
        this.className = overlay.getClass().getCanonicalName();
        this.visibility = VisibilityState.NOT_VISIBLE;
        this.description = "Ad overlay";
    }
}
