/*
 * Abstract FragmentHostActivity subclass whose constructor passes its int argument unchanged to
 * the superclass.
 */
package com.brireza.activities;

import app.brireza.base.FragmentHostActivity;

public abstract class BaseIntAdapter extends FragmentHostActivity {
    public BaseIntAdapter(int i) {
        super(i);
    }
}
