/*
 * Option with a fixed label and a checked flag that starts false.
 */
package com.brireza.activities;

public final class ToggleOption {
    public boolean checked;
    public final String label;

    public ToggleOption(String label) {
        this.label = label;
        this.checked = false;
    }
}
