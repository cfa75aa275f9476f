/*
 * Abstract FragmentHostActivity subclass whose no-argument constructor always passes 0 to the
 * superclass.
 */
package com.brireza.activities;

import app.brireza.base.FragmentHostActivity;

public abstract class DefaultBaseAdapter extends FragmentHostActivity {
    protected DefaultBaseAdapter() {
        super(0);
    }
}
