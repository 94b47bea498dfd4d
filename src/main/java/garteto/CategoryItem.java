/*
 * Immutable value for one main category row: all five columns are held as strings and set once at
 * construction, so the row cannot change after it has been read.
 */
package garteto;

/**
 * One main_category row: id, title, description, section header and image file name.
 */
public final class CategoryItem {
    public final String id;
    public final String name;
    public final String description;
    public final String header;
    public final String image;

    public CategoryItem(String id, String name, String description, String header, String image) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.header = header;
        this.image = image;
    }
}
