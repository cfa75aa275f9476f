// Stand-in for the Firebase core SDK (a service): initializeApp registers one default app in memory;
// there is no connection to Firebase. A new Application object stands for a new process (each Robolectric test
// starts one), so initializeApp with another application context replaces the default app.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Always creates an app, whereas the library returns null when no Firebase options are found
     * in the app's resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!APPS.isEmpty() && APPS.get(0).context != application) {
            APPS.clear();
        }
        if (APPS.isEmpty()) {
            APPS.add(new FirebaseApp(application));
        }
        return APPS.get(0);
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(APPS);
    }

    public static synchronized FirebaseApp getInstance() {
        if (APPS.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return APPS.get(0);
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }
}
