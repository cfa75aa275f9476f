// Stand-in for Firebase Realtime Database (a service): the in-memory tree behind every reference of this
// process. Values are kept as the client keeps them (String, Long, Double, Boolean, maps of children);
// listeners get their events on the main thread, after the write, as the real client delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class MemoryTree {
    static final MemoryTree INSTANCE = new MemoryTree();

    /** Children keys in the client's order: integer keys first (numerically), then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long la = asIntKey(a), lb = asIntKey(b);
        if (la != null && lb != null) return Long.compare(la, lb);
        if (la != null) return -1;
        if (lb != null) return 1;
        return a.compareTo(b);
    };

    private static Long asIntKey(String key) {
        if (key.isEmpty() || key.length() > 10) return null;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if ((c < '0' || c > '9') && !(i == 0 && c == '-' && key.length() > 1)) return null;
        }
        return Long.parseLong(key);
    }

    private static final class Registration {
        final List<String> path;
        final Object listener; // ValueEventListener or ChildEventListener
        Object lastValue;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private Object root; // null (empty), a leaf, or a TreeMap<String, Object>
    private final List<Registration> registrations = new ArrayList<>();

    private MemoryTree() {
    }

    // ---- reading -------------------------------------------------------------------------------------

    synchronized Object read(List<String> path) {
        return copy(at(root, path));
    }

    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    static Object copy(Object node) {
        if (node instanceof Map) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
            return out;
        }
        return node;
    }

    /** Converts a written value to the stored form; null (or an empty map) means "no value". */
    static Object normalize(Object value) {
        if (value == null) return null;
        if (value instanceof Map) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) out.put(String.valueOf(e.getKey()), child);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof List) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) out.put(Integer.toString(i), child);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof String || value instanceof Long || value instanceof Double || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        // Plain Java objects end up here, though the real client writes their public fields and
        // getters as a map of children.
        throw new DatabaseException("Serializing values of type " + value.getClass().getName() + " is not supported by this stand-in");
    }

    // ---- writing -------------------------------------------------------------------------------------

    void write(List<String> path, Object value) {
        Object normalized = normalize(value);
        List<Runnable> events;
        synchronized (this) {
            root = put(root, path, 0, normalized);
            events = collectEvents();
        }
        dispatch(events);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> map = node instanceof Map ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) map.remove(key); else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    // ---- listening -----------------------------------------------------------------------------------

    void addValueListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        Object value;
        synchronized (this) {
            value = read(path);
            r.lastValue = value;
            registrations.add(r);
        }
        DatabaseReference ref = new DatabaseReference(path);
        post(() -> listener.onDataChange(new DataSnapshot(ref, value)));
    }

    void addChildListener(List<String> path, ChildEventListener listener) {
        Registration r = new Registration(path, listener);
        Object value;
        synchronized (this) {
            value = read(path);
            r.lastValue = value;
            registrations.add(r);
        }
        List<Runnable> events = new ArrayList<>();
        childEvents(r, null, value, events);
        dispatch(events);
    }

    synchronized void removeListener(List<String> path, Object listener) {
        registrations.removeIf(r -> r.listener == listener && (path == null || r.path.equals(path)));
    }

    /** The listeners of an app that is gone (its process ended). */
    synchronized void removeAllListeners() {
        registrations.clear();
    }

    private List<Runnable> collectEvents() {
        List<Runnable> events = new ArrayList<>();
        for (Registration r : new ArrayList<>(registrations)) {
            Object now = read(r.path);
            Object before = r.lastValue;
            if (Objects.equals(before, now)) continue;
            r.lastValue = now;
            if (r.listener instanceof ValueEventListener) {
                ValueEventListener l = (ValueEventListener) r.listener;
                DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(r.path), now);
                events.add(() -> {
                    if (isRegistered(r)) l.onDataChange(snapshot);
                });
            } else {
                childEvents(r, before, now, events);
            }
        }
        return events;
    }

    private synchronized boolean isRegistered(Registration r) {
        return registrations.contains(r);
    }

    private void childEvents(Registration r, Object before, Object now, List<Runnable> events) {
        ChildEventListener l = (ChildEventListener) r.listener;
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new HashMap<>();
        Map<?, ?> cur = now instanceof Map ? (Map<?, ?>) now : new HashMap<>();
        String previous = null;
        for (Map.Entry<?, ?> e : cur.entrySet()) {
            String key = (String) e.getKey();
            List<String> childPath = new ArrayList<>(r.path);
            childPath.add(key);
            DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(childPath), e.getValue());
            String prev = previous;
            if (!old.containsKey(key)) {
                events.add(() -> {
                    if (isRegistered(r)) l.onChildAdded(snapshot, prev);
                });
            } else if (!Objects.equals(old.get(key), e.getValue())) {
                events.add(() -> {
                    if (isRegistered(r)) l.onChildChanged(snapshot, prev);
                });
            }
            previous = key;
        }
        // Removals are queued after additions and changes here. The real client raises
        // child-removed events first, then added, moved and changed ones.
        for (Map.Entry<?, ?> e : old.entrySet()) {
            String key = (String) e.getKey();
            if (cur.containsKey(key)) continue;
            List<String> childPath = new ArrayList<>(r.path);
            childPath.add(key);
            DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(childPath), e.getValue());
            events.add(() -> {
                if (isRegistered(r)) l.onChildRemoved(snapshot);
            });
        }
    }

    private static void dispatch(List<Runnable> events) {
        if (events.isEmpty()) return;
        post(() -> {
            for (Runnable event : events) event.run();
        });
    }

    /** Delivers on the main thread, like the client; without a main looper (plain JVM) it runs at once. */
    static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
