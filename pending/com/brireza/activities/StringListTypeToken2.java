package com.brireza.activities;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<String> as the generic superclass argument, which survives erasure
 * and can be read at runtime.
 */
class StringListTypeToken2 extends types.TypeReference<ArrayList<String>> {
    public StringListTypeToken2() {
    }
}
