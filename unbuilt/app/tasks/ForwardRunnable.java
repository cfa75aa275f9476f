/*
 * Calls CrashlyticsCore.handleSettings with the stored settings when run; both branches make the
 * same call, so type does not change the result.
 */
package app.tasks;

import settings.Settings;

public final class ForwardRunnable implements Runnable {
    public final CrashlyticsCore core;
    public final int type;
    public final Settings settings;

    public ForwardRunnable(CrashlyticsCore core, Settings settings, int type) {
        super();
        this.type = type;
        this.core = core;
        this.settings = settings;
    }

    @Override
    public final void run() {
        if(type != 0) {
            core.handleSettings(settings);
        }
        else {
            core.handleSettings(settings);
        }
    }
}
