package com.brireza.activities;

import java.util.ArrayList;

import reflect.TypeReference;

// Carries the ArrayList<String> type argument at runtime.
class StringListTypeToken extends TypeReference<ArrayList<String>> {
    /**
     * Instances must be of this subclass, because the type argument is read from its superclass
     * signature.
     */
    public StringListTypeToken() {}
}
