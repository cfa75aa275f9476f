/*
 * Toggles a notification button and records its new state in the owning settings screen's
 * notifySettings map. Kind 0 is for email and any other kind is for push.
 */
package com.brireza.activities;

import android.view.View;
import android.widget.ImageButton;

import app.brireza.base.MultiTypeAdapter;

public final class NotificationToggleListener implements View.OnClickListener {
    public final int kind;
    public final MultiTypeAdapter  holder;

    public NotificationToggleListener(MultiTypeAdapter holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The button's tag is an index into notifyKeys. For key k, an email toggle stores
        // notify_settings[email_k] as "1" when the button is now selected and "0" otherwise.
        // holder.owner must be a NotificationSettingsActivity.
        switch (kind) {
            case 0: {
                ImageButton button = (ImageButton) view;
                button.setSelected(!button.isSelected());
                String sRow = "notify_settings[email_" + ((NotificationSettingsActivity) holder.owner).notifyKeys[((Integer) button.getTag()).intValue()] + "]";
                ((NotificationSettingsActivity) holder.owner).notifySettings.put(sRow, button.isSelected() ? "1" : "0");
                return;
            }
            default: {
                ImageButton button = (ImageButton) view;
                button.setSelected(!button.isSelected());
                String sRow = "notify_settings[push_" + ((NotificationSettingsActivity) holder.owner).notifyKeys[((Integer) button.getTag()).intValue()] + "]";
                ((NotificationSettingsActivity) holder.owner).notifySettings.put(sRow, button.isSelected() ? "1" : "0");
                return;
            }
        }
    }
}
