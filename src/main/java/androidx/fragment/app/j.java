/*
 * Checks whether the app's notifications are switched off, then posts the result, with the menu
 * item and the invalidate flag, to the main looper as a RefreshNotificationRunnable, which does
 * the UI work there.
 */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.core.app.NotificationManagerCompat;

import com.brireza.activities.MainActivity;
import com.brireza.activities.RefreshNotificationRunnable;

/**
 * The app's notification-warning check (R8 placed it under this package name): finds out whether
 * notifications are switched off for the app and posts the result to the main thread, where
 * RefreshNotificationRunnable shows or hides the warning menu item.
 */
public final class j implements Runnable {
    /** The main screen whose menu shows the warning. */
    public final MainActivity e;
    public final MenuItem item;
    public final boolean invalidateMenu;

    public j(MainActivity activity, MenuItem item, boolean invalidateMenu) {
        this.e = activity;
        this.item = item;
        this.invalidateMenu = invalidateMenu;
    }

    @Override
    public void run() {
        boolean warningVisible;
        try {
            // The value is inverted: the warning is visible exactly when notifications are
            // disabled.
            warningVisible = !NotificationManagerCompat.from(e).areNotificationsEnabled();
        } catch (Exception ex) {
            com.facebook.appevents.g_2.H0(ex);
            // If the check itself fails, the warning stays hidden rather than shown.
            warningVisible = false;
        }
        // this is passed along so the posted runnable can reach the activity e.
        new Handler(Looper.getMainLooper()).post(new RefreshNotificationRunnable(this, warningVisible, item, invalidateMenu));
    }
}
