package com.brireza.activities;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

// Carries the ArrayList<String> type argument at runtime.
class StringListTypeToken extends TypeToken<ArrayList<String>> {
    /**
     * Instances must be of this subclass, because the type argument is read from its superclass
     * signature.
     */
    public StringListTypeToken() {}
}
