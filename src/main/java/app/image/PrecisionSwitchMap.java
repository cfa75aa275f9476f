/*
 * Declares no members and holds no state or behavior.
 */
package app.image;

abstract public class PrecisionSwitchMap {
}
