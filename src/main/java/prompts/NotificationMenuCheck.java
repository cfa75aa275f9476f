/*
 * Decides off the UI thread whether the mailbox menu's notification-warning item shows, then
 * applies the result on the UI thread. A run reads the system notification switch and the message
 * channel state, logs an analytics event when the warning is due, and posts the visibility change,
 * optionally redrawing the options menu. Every failure is reported through g_2.H0 rather than
 * thrown to the thread.
 */
package prompts;

import android.view.MenuItem;

import androidx.core.app.NotificationManagerCompat;

import app.ads.AppUtils;

import com.brireza.R;
import com.brireza.activities.MainActivity;
import com.facebook.appevents.g_2;

/**
 * The notification check of the mailbox menu, posted once per MainActivity to its checker thread
 * (MessagesFragment2.refreshNotificationWarning): the check runs there, then the warning item is
 * shown while notifications are off (or the message channel check says so) on the UI thread, and
 * the menu is redrawn when asked.
 */
public final class NotificationMenuCheck implements Runnable {
    public final MainActivity activity;

    public final MenuItem menuItem;

    /**
     * When true, the options menu is invalidated after the item changes, so the toolbar picks up
     * the new state.
     */
    public final boolean updateIcon;

    public NotificationMenuCheck(MainActivity activity, MenuItem menuItem, boolean updateIcon) {
        this.activity = activity;
        this.menuItem = menuItem;
        this.updateIcon = updateIcon;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        try {
            boolean notificationsEnabled;
            try {
                // A failing query counts as notifications off, so on error the warning shows.
                notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            } catch (Exception e) {
                g_2.H0(e);
                notificationsEnabled = false;
            }
            // Same rule as the direct check in MessagesFragment2.refreshNotificationWarning.
            boolean visible = !notificationsEnabled || !AppUtils.isNotificationChannelEnabled(activity,
                    activity.getResources().getString(R.string.notify_notification_channel_name_message));
            // visible is true when notifications are off overall or the message channel is off;
            // for example, app notifications on but the channel disabled still shows the warning.
            if (visible) {
                AppUtils.logAnalyticsEvent(activity, "notify_message_show_icon");
            }
            // MenuItem changes must run on the UI thread; visible is effectively final, so the
            // lambda can capture it.
            activity.runOnUiThread(() -> {
                menuItem.setVisible(visible);
                if (updateIcon) {
                    activity.invalidateOptionsMenu();
                }
            });
            // Logged on the checker thread as soon as the UI work is posted, not after that work
            // has run.
            AppUtils.logAnalyticsEvent(activity, "refreshNotificationWarningVisibility end");
        } catch (Exception e) {
            g_2.H0(e);
        }
    }
}
