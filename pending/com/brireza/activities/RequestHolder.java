package com.brireza.activities;

import alerts.AlertDialogHandle;

/**
 * Groups the handler, dialog and label. All fields are final and set once at construction.
 */
public final class RequestHolder {
    public final LinkClickHandler handler;
    public final AlertDialogHandle dialog;
    public final String label;

    public RequestHolder(LinkClickHandler handler, AlertDialogHandle dialog, String label) {
        this.handler = handler;
        this.dialog = dialog;
        this.label = label;
    }
}
