/*
 * Data holder for one report sub-reason.
 */
package models;

/**
 * One sub-reason of a report type: its numeric id (sent as report_sub_type) and its text.
 */
public final class SubReason {
    public int id;
    public String text;

    /**
     * Anything that renders this object as a string shows the reason text, or null when text is
     * unset.
     */
    @Override
    public String toString() {
        return text;
    }
}
