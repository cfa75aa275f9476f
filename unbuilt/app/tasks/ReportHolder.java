/*
 * Holds one CrashlyticsCore reference and adds no behavior.
 */
package app.tasks;

public final class ReportHolder {
    public final CrashlyticsCore core;

    public ReportHolder(CrashlyticsCore core) {
        super();
        this.core = core;
    }
}
