/*
 * A callback that a host activity implements to receive the index a page dialog reports when it
 * closes.
 */
package app.navigation;

public interface RuleDismissListener {
    void onDismissed(int index);
}
