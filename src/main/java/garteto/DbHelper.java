/*
 * SQLiteOpenHelper for the downloaded content file at version 1, built on the application context
 * so it keeps no activity alive.
 */
package garteto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens databases/database.db, the content database downloaded and unzipped by the app. Its
 * tables come with the file, so this helper creates and alters nothing.
 */
public final class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context.getApplicationContext(), "database.db", null, 1);
    }

    /**
     * If the file is missing, SQLite creates an empty database, and this method adds no tables to
     * it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
