/*
 * A plain data holder with public fields and no constructor, so all three fields start null.
 */
package models;

/**
 * One answered question of a profile (question, the answer, and an optional explanation shown
 * under it).
 */
public final class MenuEntry {
    public String question;
    public String answer;
    /** null when the question has no explanation. */
    public String explanation;
}
