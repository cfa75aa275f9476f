/*
 * Enumerates two event kinds, each with a fixed label that toString returns instead of the
 * constant's declared name.
 */
package app.analytics.events;

import org.jetbrains.annotations.NotNull;

public enum EventType {
    MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),
    CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

    @NotNull
    private final String eventType;

    private EventType(String str) {
        this.eventType = str;
    }

    @Override
    @NotNull
    public String toString() {
        return this.eventType;
    }
}
