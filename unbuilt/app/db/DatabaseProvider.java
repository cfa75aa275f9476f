/*
 * Supplies the SqliteDatabase that callers run statements against.
 */
package app.db;

import app.sqlite.SqliteDatabase;

public interface DatabaseProvider {
    SqliteDatabase getDatabase();
}
