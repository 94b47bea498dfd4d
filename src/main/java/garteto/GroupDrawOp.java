/*
 * Draws several shadow draw ops as one. draw walks the list in order and gives each child the
 * group's stored matrix, along with the renderer, elevation and canvas it received.
 */
package garteto;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;
import java.util.List;

/** Represents a {@link ShadowRenderable.ShadowDrawOp} that draws a group of {@link ShadowRenderable.ShadowDrawOp shadow draw ops}. */
public final class GroupDrawOp extends ShadowRenderable.ShadowDrawOp {
    /**
     * Holds the list passed to the constructor, not a copy, so later changes to that list change
     * what gets drawn.
     */
    public final List<ShadowRenderable.ShadowDrawOp> shadows;
    public final Matrix matrix;

    public GroupDrawOp(ArrayList<ShadowRenderable.ShadowDrawOp> shadows, Matrix matrix) {
        this.shadows = shadows;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix model, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
        for (ShadowRenderable.ShadowDrawOp shadow : this.shadows) {
            shadow.draw(this.matrix, shadowRenderer, shadowElevation, canvas);
        }
    }
}
