/*
 * Static helpers for org.json objects: a null-safe presence test, and the extraction of a nested
 * "data" object from an ApiResponse.
 */
package app.json;

import net.ApiResponse;

import org.json.JSONObject;

/**
 * Picks the part of a server reply that the listeners work on: the "data" object of the whole
 * reply. Null when there was no JSON reply or it has no "data" object.
 */
public final class ResponseJsonBuilder {

    private ResponseJsonBuilder() {
    }

    /**
     * True when obj has key with a value other than JSON null; a null obj has nothing.
     */
    public static boolean hasValue(String key, JSONObject obj) {
        // For example, key "a" gives false for {"a":null} and true for {"a":0}.
        return obj != null && obj.has(key) && !obj.isNull(key);
    }

    public static JSONObject toJson(ApiResponse response) {
        if (response == null || !(response.data instanceof JSONObject)) {
            return null;
        }
        // optJSONObject also returns null when "data" is present but is not an object.
        return ((JSONObject) response.data).optJSONObject("data");
    }
}
