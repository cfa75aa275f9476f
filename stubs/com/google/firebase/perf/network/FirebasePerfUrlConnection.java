// Stand-in for Firebase Performance Monitoring (a service): instrument hands back the connection
// unchanged, no network timings are recorded.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
