/*
 * Keeps favourite content rows in favorite.db through one shared helper instance. open must run
 * before queryBySearch, addFavorite, removeFavorite or updateFavorite, since they all use the
 * database field that open sets. Rows are keyed by final_id, so adding a favourite again replaces
 * the stored row rather than adding a duplicate.
 */
package garteto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local favourites store. It lives in its own file, so it survives when the downloaded
 * database.db is deleted or replaced. Its rows keep the final_data columns in the content
 * database's order, followed by main_title, so readers index them the same way.
 */
public final class FavoriteDatabase extends SQLiteOpenHelper {

    public static FavoriteDatabase INSTANCE;
    public SQLiteDatabase database;

    public FavoriteDatabase(Context context) {
        // Uses the application context, so the singleton keeps no activity alive.
        super(context.getApplicationContext(), "favorite.db", null, 1);
    }

    public static FavoriteDatabase getInstance(Context context) {
        // Lazy singleton; only the first call's context is used.
        if (INSTANCE == null) {
            INSTANCE = new FavoriteDatabase(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except final_id has a default when left out, and favorite defaults to "1";
        // NOT NULL still rejects a value given explicitly as null.
        db.execSQL("CREATE TABLE favorite (final_id TEXT PRIMARY KEY NOT NULL, final_manual_id TEXT NOT NULL DEFAULT '', "
                + "main_id TEXT NOT NULL DEFAULT '', sub_id TEXT NOT NULL DEFAULT '', final_title TEXT NOT NULL DEFAULT '', "
                + "final_header TEXT NOT NULL DEFAULT '', final_image TEXT NOT NULL DEFAULT '', "
                + "final_description TEXT NOT NULL DEFAULT '', final_demo TEXT NOT NULL DEFAULT '', "
                + "final_extra TEXT NOT NULL DEFAULT '', final_data TEXT NOT NULL DEFAULT '', "
                + "final_status TEXT NOT NULL DEFAULT '', favorite TEXT NOT NULL DEFAULT '1', main_title TEXT NOT NULL DEFAULT '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // getWritableDatabase creates the file and runs onCreate the first time it is opened.
        database = getWritableDatabase();
    }

    /**
     * Columns 0-12 are the final_data fields, 13 is main_title. Rows of one main title come
     * together, in a fixed order, so a position means the same row on every call.
     */
    public Cursor queryBySearch(String query) {
        String select = "SELECT final_id, final_manual_id, main_id, sub_id, final_title, final_header, final_image, "
                + "final_description, final_demo, final_extra, final_data, final_status, favorite, main_title FROM favorite";
        // final_manual_id sorts as a number, so "10" comes after "9"; final_id is unique and
        // breaks ties, so the order is the same on every call.
        String orderBy = " ORDER BY main_title, CAST(final_manual_id AS INTEGER), final_id";
        // An empty query returns every favourite; a null query throws here.
        if (query.equals("")) {
            return database.rawQuery(select + orderBy, null);
        }
        // The text is bound as a parameter, not spliced into the SQL, but any % or _ in it still
        // acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case by default. Example: the
        // query tax matches a row if any of the eight columns contains tax or TAX.
        String like = "%" + query + "%";
        return database.rawQuery(select + " WHERE final_title LIKE ? OR final_description LIKE ? OR final_header LIKE ? "
                + "OR final_demo LIKE ? OR final_extra LIKE ? OR final_data LIKE ? OR final_status LIKE ? OR main_title LIKE ?"
                + orderBy, new String[]{like, like, like, like, like, like, like, like});
    }

    public void addFavorite(ContentItem item, String mainTitle) {
        ContentValues values = new ContentValues();
        values.put("final_id", item.id);
        values.put("final_manual_id", item.groupId);
        values.put("main_id", item.mainId);
        values.put("sub_id", item.subId);
        values.put("final_title", item.title);
        values.put("final_header", item.header);
        values.put("final_image", item.image);
        values.put("final_description", item.description);
        values.put("final_demo", item.demo);
        values.put("final_extra", item.extra);
        values.put("final_data", item.data);
        values.put("final_status", item.status);
        values.put("favorite", item.favorite);
        values.put("main_title", mainTitle);
        // CONFLICT_REPLACE deletes any row with the same final_id and inserts this one, so adding
        // an item again refreshes the stored copy.
        database.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String finalId) {
        // Deleting an id that is not stored changes nothing.
        database.delete("favorite", "final_id=?", new String[]{finalId});
    }

    public void updateFavorite(String finalId, String value) {
        ContentValues values = new ContentValues();
        values.put("favorite", value);
        // Changes only the favorite column; the other stored fields keep their saved values, and
        // an unknown id updates no row.
        database.update("favorite", values, "final_id=?", new String[]{finalId});
    }
}
