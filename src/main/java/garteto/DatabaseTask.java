/*
 * Callback that takes an untyped database and returns an untyped result; callers cast both.
 */
package garteto;

/**
 * Work run against an open database; the argument is the SQLiteDatabase.
 */
public interface DatabaseTask {
    Object apply(Object database);
}
