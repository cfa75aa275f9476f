/*
 * Names three precision levels for a requested size: exact, inexact or chosen automatically.
 */
package app.dimension;

public enum Precision {
    EXACT,
    INEXACT,
    AUTOMATIC
}
