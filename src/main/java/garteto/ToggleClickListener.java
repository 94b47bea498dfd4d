/*
 * Click handler that expands or collapses every group on whichever of the two list screens created
 * it.
 */
package garteto;

import android.app.Activity;
import android.view.View;

import kotlin.sequences.FavoriteActivity;
import kotlin.sequences.SearchAllActivity;

/**
 * The expand/collapse-all button of the two grouped lists.
 */
public final class ToggleClickListener implements View.OnClickListener {
    /**
     * Only the two constructors set this field, so onClick can treat any activity that is not a
     * FavoriteActivity as a SearchAllActivity.
     */
    public final Activity activity;

    public ToggleClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public ToggleClickListener(SearchAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof FavoriteActivity) {
            ((FavoriteActivity) activity).toggleAllGroups();
        } else {
            ((SearchAllActivity) activity).toggleExpansion();
        }
    }
}
