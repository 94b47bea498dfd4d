package garteto;

/**
 * One row of AppDatabase.queryFinalData: the final_data columns in select order, then
 * main_category.main_title.
 */
public final class SearchItem {

    public final String id;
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
    public String favorite;
    public final String mainTitle;

    public SearchItem(String id, String groupId, String mainId, String subId, String title, String header, String image,
                      String description, String demo, String extra, String data, String status, String favorite,
                      String mainTitle) {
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
        this.mainTitle = mainTitle;
    }
}
