/*
 * Builds request-parameter maps: of returns a new mutable HashMap seeded with one pair, so callers
 * can keep adding keys before sending it.
 */
package app.util;

import java.util.HashMap;

/**
 * Small map builders for request parameters.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /** A new map holding the one pair key = value; more pairs can be put afterwards. */
    public static HashMap<String, String> of(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
