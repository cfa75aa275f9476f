// Stand-in for Firebase Realtime Database (a service): a location that can be listened to.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;

public class Query {
    final List<String> path;

    Query(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /**
     * The real Query also offers ordering and limit methods such as orderByChild and limitToLast;
     * this stub has none.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryTree.INSTANCE.addValueListener(path, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        MemoryTree.INSTANCE.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        MemoryTree.INSTANCE.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        MemoryTree.INSTANCE.removeListener(path, listener);
    }

    /** Keeping a location synced only matters for the disk cache of the real client: nothing to do here. */
    public void keepSynced(boolean keepSynced) {
    }
}
