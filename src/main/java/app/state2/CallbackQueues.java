/*
 * Holds two untyped lists, entries and listeners, which start empty and are never replaced because
 * both fields are final.
 */
package app.state2;

import java.util.ArrayList;

public final class CallbackQueues {

    public final ArrayList entries = new ArrayList();
    public final ArrayList listeners = new ArrayList();
}
