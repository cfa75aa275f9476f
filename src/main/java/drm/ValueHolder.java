/*
 * Holds one object reference in a public mutable field, which any caller can read or replace.
 */
package drm;

public final class ValueHolder {
    public Object value;
}
