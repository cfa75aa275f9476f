/*
 * Switch lookup table that maps PhotoSource ordinals to case numbers: GALLERY to 1 and CAMERA to
 * 2. Other ordinals stay 0, and NoSuchFieldError is caught so the class still loads.
 */
package com.brireza.activities;

public abstract class SourceTypeSwitchMap {
    public static final int[] $SwitchMap$com$brireza$activities$SourceType = new int[PhotoSource.values().length];

    static {
        try {
            $SwitchMap$com$brireza$activities$SourceType[PhotoSource.GALLERY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$brireza$activities$SourceType[PhotoSource.CAMERA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
