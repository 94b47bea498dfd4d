/*
 * Immutable value object built once per sub_category row, with each field assigned from the
 * constructor argument of the same name.
 */
package garteto;

/**
 * One sub_category row as SubCategoryActivity reads it: sub_id, sub_title, sub_description,
 * sub_header and sub_image (a file name in the database folder).
 */
public final class SubCategoryItem {
    public final String id;
    public final String title;
    public final String description;
    public final String header;
    public final String image;

    /**
     * All five arguments are strings, so a swapped pair still compiles; callers must pass them in
     * the declared order.
     */
    public SubCategoryItem(String id, String title, String description, String header, String image) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.header = header;
        this.image = image;
    }
}
