// Stand-in for Firebase Realtime Database (a service): an immutable copy of the data at one location.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value; // stored form: leaf or ordered map

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = MemoryTree.copy(value);
    }

    /** As the client returns it: String, Long, Double, Boolean, or a HashMap of children; null if empty. */
    public Object getValue() {
        return toClient(value);
    }

    private static Object toClient(Object node) {
        if (node instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), toClient(e.getValue()));
            return out;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        Object v = getValue();
        if (v == null) return null;
        if (valueType.isInstance(v)) return (T) v;
        if (valueType == String.class) return (T) String.valueOf(v);
        if (v instanceof Number) {
            Number n = (Number) v;
            if (valueType == Long.class || valueType == long.class) return (T) Long.valueOf(n.longValue());
            if (valueType == Integer.class || valueType == int.class) return (T) Integer.valueOf(n.intValue());
            if (valueType == Double.class || valueType == double.class) return (T) Double.valueOf(n.doubleValue());
            if (valueType == Float.class || valueType == float.class) return (T) Float.valueOf(n.floatValue());
        }
        if (v instanceof Boolean && valueType == boolean.class) return (T) v;
        // Only String, number and boolean targets convert here; the real client also maps children
        // onto plain Java classes, which this stub rejects with this exception.
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + valueType.getName());
    }

    @Override
    public String toString() {
        return "DataSnapshot { path = " + ref + ", value = " + getValue() + " }";
    }
}
