/*
 * Extends ContentItem with one extra value, the row's index; all the other columns go unchanged to
 * the superclass.
 */
package garteto;

/**
 * A child row of the grouped lists: one final_data row plus its position in the whole cursor, which
 * ContentDisplayActivity takes as CURRENT_POSITION when it loads the same query again.
 */
public final class ChildItem extends ContentItem {
    /**
     * Stays valid only while the re-run query returns rows in the same order, which the favourites
     * query's ORDER BY keeps.
     */
    public final int index;

    public ChildItem(String id, String groupId, String mainId, String subId, String title, String header,
                     String image, String description, String demo, String extra, String data,
                     String status, String favorite, int index) {
        super(id, groupId, mainId, subId, title, header, image, description, demo, extra, data, status, favorite);
        this.index = index;
    }
}
