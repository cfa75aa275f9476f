/*
 * Clears local session data off the main thread and then runs a callback on the main thread.
 * doInBackground runs o_2.M and then clearAllTables in separate try blocks, so a failure in the
 * first still lets the database be cleared. onPostExecute runs the callback even when no context
 * was passed and nothing was cleared.
 */
package app.tasks2;

import android.content.Context;
import android.os.AsyncTask;

import com.brireza.Database.AppDatabase;
import com.facebook.appevents.g_2;
import com.facebook.appevents.o_2;

/**
 * The local part of a logout: off the main thread the session and stored credentials (o_2.M) and
 * the local chat database are cleared; then, on the main thread, the callback runs (usually it
 * opens the start screen). A failing step is logged and the others still run.
 */
public final class LogoutTask extends AsyncTask<Context, Void, Void> {

    public final Runnable callback;

    public LogoutTask(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final Void doInBackground(Context... contexts) {
        if (contexts == null || contexts.length == 0 || contexts[0] == null) {
            return null;
        }
        // The given context is used only when getApplicationContext returns null.
        Context context = contexts[0].getApplicationContext() != null ? contexts[0].getApplicationContext() : contexts[0];
        try {
            o_2.M(context);
        } catch (Exception e) {
            g_2.F("logLogoutPrefsException", e);
        }
        try {
            AppDatabase.getDatabase(context).clearAllTables();
        } catch (Exception e) {
            g_2.F("logLogoutDatabaseException", e);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        if (callback != null) {
            callback.run();
        }
    }
}
