package garteto;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * Namespace class for ShadowDrawOp. Each shadow piece implements that abstract step to draw onto a
 * canvas with a ShadowRenderer at a given elevation.
 */
public final class ShadowRenderable {
    /**
     * Draws one piece of a shape's shadow with the given matrix.
     */
    public abstract static class ShadowDrawOp {
        public abstract void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas);
    }
}
