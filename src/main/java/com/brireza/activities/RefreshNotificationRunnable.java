/*
 * Runnable that shows or hides a notification warning menu item on MainActivity, obtained by
 * casting. It logs the visibility as part of an event name, for example
 * "refreshNotificationWarningVisibility_true", applies it to the item, and invalidates the options
 * menu only when asked.
 */
package com.brireza.activities;

import android.view.MenuItem;

import app.ads.AppUtils;

public final class RefreshNotificationRunnable implements Runnable {
    public final androidx.fragment.app.j activity;
    public final boolean invalidateMenu;
    public final MenuItem item;
    public final boolean visible;

    @Override // java.lang.Runnable
    public void run() {
        androidx.fragment.app.j activity = this.activity;
        // Any exception is passed to g_2.H0. The finally block clears notificationCheckStarted in
        // every case, so a later check can start again.
        try {
            AppUtils.logAnalyticsEvent((MainActivity) activity.e, "refreshNotificationWarningVisibility_" + this.visible);
            this.item.setVisible(this.visible);
            if (this.invalidateMenu) {
                ((MainActivity) activity.e).invalidateOptionsMenu();
            }
        } catch (Exception exception) {
            com.facebook.appevents.g_2.H0(exception);
        } finally {
            ((MainActivity) activity.e).notificationCheckStarted = false;
        }
    }

    public RefreshNotificationRunnable(androidx.fragment.app.j jVar, boolean visible, MenuItem menuItem, boolean invalidateMenu) {
        this.activity = jVar;
        this.visible = visible;
        this.item = menuItem;
        this.invalidateMenu = invalidateMenu;
    }
}
