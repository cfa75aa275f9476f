// Stand-in for Firebase Cloud Messaging (a service): one received push message (its data payload and sent time).
// This build receives no pushes; tests build messages with the Builder and hand them to the service.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final long sentTime;

    private RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = data;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();
        private long sentTime = System.currentTimeMillis();

        /**
         * The address is ignored here; the real Builder keeps it, and the real message reports it
         * through getTo.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data), sentTime);
        }
    }
}
