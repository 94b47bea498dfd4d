/*
 * Extends ContentItem with the main category title joined into each search row, and passes the
 * thirteen final_data values to the parent unchanged.
 */
package garteto;

/**
 * One row of AppDatabase.queryFinalData: the final_data columns in select order, then
 * main_category.main_title.
 */
public final class SearchItem extends ContentItem {
    public final String mainTitle;

    public SearchItem(String id, String groupId, String mainId, String subId, String title, String header, String image,
                      String description, String demo, String extra, String data, String status, String favorite,
                      String mainTitle) {
        // Arguments are passed by position and all are strings, so their order must match
        // ContentItem's constructor; a swapped pair still compiles.
        super(id, groupId, mainId, subId, title, header, image, description, demo, extra, data, status, favorite);
        this.mainTitle = mainTitle;
    }
}
