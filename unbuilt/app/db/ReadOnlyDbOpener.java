/*
 * Opens the database at path through context each time it is invoked; kind 0 also limits the
 * returned connection to reads.
 */
package app.db;

import app.bridge.AudioPlaybackState;
import app.sql.SqlUtils;
import app.sqlite.SqliteDatabase;

import kotlin.jvm.functions.Function0;

public final class ReadOnlyDbOpener implements Function0 {
    public final int kind;
    public final AudioPlaybackState context;
    public final String path;

    public ReadOnlyDbOpener(AudioPlaybackState audioPlaybackState, String str, int kind) {
        this.kind = kind;
        this.context = audioPlaybackState;
        this.path = str;
    }

    @Override
    public final Object invoke() {
        SqliteDatabase database;
        switch (this.kind) {
            case 0:
                // kind 0 opens the database in query-only mode
                database = this.context.open(this.path);
                SqlUtils.execSql(database, "PRAGMA query_only = 1");
                return database;
            default:
                return this.context.open(this.path);
        }
    }
}
