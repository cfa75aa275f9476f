/*
 * Decides whether automatic event logging is on. isAutoLogEnabled returns true only when
 * q_2.f(q_2.a()) and X_2.z() both return false and EventDispatcher finds a service for q_2.a().
 * The lookup result is stored in EventDispatcher.available and reused on later calls. A
 * CrashShield disable flag on either class gives false, and so does any thrown error, which is
 * first passed to CrashShield.handle.
 */
package app.analytics.events;

import com.facebook.internal.X_2;
import com.facebook.q_2;

import java.util.Set;

import collections.SetFactory;
import safety.CrashShield;

public final class AppEventsFilter {

    /**
     * Fixed set of three event names kept with the filter.
     */
    public static final Set ALLOWED_EVENTS = SetFactory.fromArray(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});
    public static final AppEventsFilter INSTANCE = new AppEventsFilter();

    public static final boolean isAutoLogEnabled() {
        EventDispatcher dispatcher = EventDispatcher.INSTANCE;
        boolean shielded = CrashShield.isDisabled(AppEventsFilter.class);
        boolean enabled = false;
        if (shielded) {
            return false;
        }
        try {
            if (!q_2.f(q_2.a()) && !X_2.z()) {
                boolean serviceAvailable;
                if (!CrashShield.isDisabled(EventDispatcher.class)) {
                    try {
                        // the lookup result is cached after the first call
                        if (EventDispatcher.available == null) {
                            EventDispatcher.available = dispatcher.findService(q_2.a()) != null;
                        }
                        Boolean cached = EventDispatcher.available;
                        // available is a shared static field, so it is read back here, and a null
                        // still counts as no service.
                        if (cached != null) {
                            serviceAvailable = cached;
                        } else {
                            serviceAvailable = false;
                        }
                    } catch (Throwable th) {
                        CrashShield.handle(EventDispatcher.class, th);
                        serviceAvailable = false;
                    }
                } else {
                    serviceAvailable = false;
                }
                if (serviceAvailable) {
                    enabled = true;
                }
            }
            return enabled;
        } catch (Throwable th) {
            CrashShield.handle(AppEventsFilter.class, th);
            return false;
        }
    }
}
