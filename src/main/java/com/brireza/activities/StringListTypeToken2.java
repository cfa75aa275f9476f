/*
 * Gson TypeToken subclass that captures ArrayList<String> as a runtime generic type.
 */
package com.brireza.activities;

import java.util.ArrayList;

class StringListTypeToken2 extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    public StringListTypeToken2() {
    }
}
