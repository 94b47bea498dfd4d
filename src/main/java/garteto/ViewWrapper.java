/*
 * Weak reference to a view; get() returns null once the view has been collected.
 */
package garteto;

import android.view.View;

/**
 * Holds a view without keeping it alive.
 */
public final class ViewWrapper extends java.lang.ref.WeakReference<View> {
    public ViewWrapper(View view) {
        super(view);
    }
}
