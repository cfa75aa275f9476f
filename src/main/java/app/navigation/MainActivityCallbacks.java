package app.navigation;

/**
 * Marks the drawer host (MainActivity): NavigationDrawerFragment checks for it before it casts its
 * activity and switches the content screen.
 */
public interface MainActivityCallbacks {
}
