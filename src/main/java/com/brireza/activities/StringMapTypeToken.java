/*
 * Gson TypeToken subclass that captures HashMap<String, String> as a runtime generic type.
 */
package com.brireza.activities;

import java.util.HashMap;

class StringMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {
    public StringMapTypeToken() {
    }
}
