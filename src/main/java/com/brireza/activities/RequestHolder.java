package com.brireza.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.Observable;

/**
 * Groups the handler, dialog and label. All fields are final and set once at construction.
 */
public final class RequestHolder extends Observable.OnPropertyChangedCallback {
    public final LinkClickHandler handler;
    public final Dialog dialog;
    public final String label;

    public RequestHolder(LinkClickHandler handler, Dialog dialog, String label) {
        this.handler = handler;
        this.dialog = dialog;
        this.label = label;
    }

    /**
     * The link warning's continue button was pressed (LinkGestureListener): the warning counts as
     * accepted for this chat, the dialog closes and the link (label) opens.
     */
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.handler.linkWarningAccepted = true;
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.handler.host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.label)));
        } catch (Exception e) {
            com.facebook.appevents.g_2.G0(e);
        }
    }
}
