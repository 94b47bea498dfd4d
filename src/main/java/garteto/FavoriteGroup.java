/*
 * Immutable holder for one group; its fields are set once in the constructor, but the items list
 * is stored as given, so the caller's list object is the one read.
 */
package garteto;

import java.util.ArrayList;

/**
 * A group of the grouped lists: a main category title, its child rows and the drawable id of its
 * icon (0 when no drawable has that name).
 */
public final class FavoriteGroup {
    public final String title;
    public final ArrayList<ChildItem> items;
    public final int iconResId;

    public FavoriteGroup(String title, ArrayList<ChildItem> items, int iconResId) {
        this.title = title;
        this.items = items;
        this.iconResId = iconResId;
    }
}
