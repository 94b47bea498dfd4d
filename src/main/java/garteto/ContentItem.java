/*
 * Value object for one content row, filled position by position in the cursor order listed below.
 * Only favorite can change after construction, so a screen can flip it without building a new
 * item. FavoriteDatabase.addFavorite writes these fields into its own table, column by column.
 */
package garteto;

/**
 * One final_data row: its 13 columns in select order (final_id, final_manual_id, main_id, sub_id,
 * final_title, final_header, final_image, final_description, final_demo, final_extra, final_data,
 * final_status, favorite).
 */
public class ContentItem {
    public final String id;
    /**
     * Holds final_manual_id, which FavoriteDatabase sorts on as an integer.
     */
    public final String groupId;
    public final String mainId;
    public final String subId;
    public final String title;
    public final String header;
    public final String image;
    public final String description;
    public final String demo;
    public final String extra;
    public final String data;
    public final String status;
    /** "1" when the row is a favorite, "0" otherwise; the screens flip it after a toggle. */
    public String favorite;

    /**
     * The parameters follow the select order, so cursor column i maps to parameter i.
     */
    public ContentItem(String id, String groupId, String mainId, String subId, String title, String header,
                        String image, String description, String demo, String extra, String data,
                        String status, String favorite) {
        this.id = id;
        this.groupId = groupId;
        this.mainId = mainId;
        this.subId = subId;
        this.title = title;
        this.header = header;
        this.image = image;
        this.description = description;
        this.demo = demo;
        this.extra = extra;
        this.data = data;
        this.status = status;
        this.favorite = favorite;
    }
}
