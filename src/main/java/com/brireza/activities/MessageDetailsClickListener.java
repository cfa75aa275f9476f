/*
 * Click handler for the chat screen whose mode picks one action. Modes 0 and 1 open
 * PhotosEditActivity, mode 2 opens ValidationActivity, and mode 3 runs the location access flow.
 * Mode 4 forwards to onActionButtonClicked, and any other mode shows a progress dialog and deletes
 * the conversation with the other user.
 */
package com.brireza.activities;

import android.content.Context;
import com.brireza.R;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import permissions.PermissionHost;
import permissions.PermissionRequest;

public final class MessageDetailsClickListener implements View.OnClickListener {
    public final MessageDetailsActivity activity;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, PhotosEditActivity.class));
                return;
            case 1:
                this.activity.startActivity(new Intent(this.activity, PhotosEditActivity.class));
                return;
            case 2:
                this.activity.startActivity(new Intent(this.activity, ValidationActivity.class));
                return;
            case 3:
                // When b_2.y returns true, the "gps_ask_has" event is logged and b_2.u is called
                // with the activity in all three argument positions; nothing else in this case
                // runs.
                if (android.support.v4.media.session.b_2.y(this.activity)) {
                    app.ads.AppUtils.logAnalyticsEvent(this.activity, "gps_ask_has");
                    android.support.v4.media.session.b_2.u(this.activity, this.activity, this.activity);
                    return;
                }
                app.ads.AppUtils.logAnalyticsEvent(this.activity, "gps_ask_no_has");
                // Reached only when the first b_2.y check was false. Unless that result changes
                // between calls, the else-if below is taken and a location permission request is
                // built.
                String string = this.activity.getResources().getString(R.string.tap_allow_access_location);
                try {
                    if (android.support.v4.media.session.b_2.y(this.activity)) {
                        if (com.facebook.appevents.j.m1(this.activity)) {
                            android.support.v4.media.session.b_2.u(this.activity, this.activity, this.activity);
                        }
                    } else if (!android.support.v4.media.session.b_2.y(this.activity) || (com.facebook.appevents.j.m1(this.activity) && !this.activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("no_location", false))) {
                        // Coarse and fine location are requested together under request code 99,
                        // with OK and Cancel labels taken from the platform's android.R strings.
                        String[] strArr = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                        PermissionHost host = PermissionHost.from(this.activity);
                        // If the rationale text is null, it falls back to another string resource
                        // read through the host's context.
                        if (string == null) {
                            string = host.getContext().getString(2131952364);
                        }
                        com.facebook.appevents.g_2.a1(new PermissionRequest(host, strArr, 99, string, host.getContext().getString(android.R.string.ok), host.getContext().getString(android.R.string.cancel), -1));
                    }
                    return;
                } catch (Exception exception) {
                    com.facebook.appevents.g_2.D0(exception);
                    return;
                }
            case 4:
                this.activity.onActionButtonClicked();
                return;
            default:
                this.activity.showProgressDialog();
                // The numeric user id is converted to a String by concatenation before being
                // passed on with the false flag.
                AppUtils.deleteMessage(this.activity, "" + this.activity.otherUser.userId, false);
                return;
        }
    }

    public MessageDetailsClickListener(MessageDetailsActivity messageDetailsActivity, int mode) {
        this.mode = mode;
        this.activity = messageDetailsActivity;
    }
}
