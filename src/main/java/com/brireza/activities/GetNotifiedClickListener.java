/*
 * Click handler for the notification prompt shown before registration, keyed by mode. Mode 0 logs
 * the "maybe later" choice and moves on to registration. Every other mode logs the "ok" choice and
 * proceeds only if notifications are already enabled.
 */
package com.brireza.activities;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

public final class GetNotifiedClickListener implements View.OnClickListener {
    public final GetNotifiedActivity activity;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GetNotifiedActivity getNotifiedActivity = this.activity;
        switch (this.mode) {
            case 0:
                app.ads.AppUtils.logAnalyticsEvent(getNotifiedActivity, "notify_reg_maybe_later");
                getNotifiedActivity.goToRegister();
                break;
            default:
                app.ads.AppUtils.logAnalyticsEvent(getNotifiedActivity, "notify_reg_ok");
                // NotificationManagerCompat reports the app-wide notification setting. When
                // notifications are off, g_2.M(true, activity) is called and registration is not
                // started from this click.
                if (!NotificationManagerCompat.from(getNotifiedActivity).areNotificationsEnabled()) {
                    com.facebook.appevents.g_2.M(true, getNotifiedActivity);
                    break;
                } else {
                    getNotifiedActivity.goToRegister();
                    break;
                }
        }
    }

    public GetNotifiedClickListener(GetNotifiedActivity getNotifiedActivity, int mode) {
        this.mode = mode;
        this.activity = getNotifiedActivity;
    }
}
