package app.search;

/**
 * Marks a listing whose profile screen is opened with "pop_on_finish" (BaseListingFragment).
 */
public interface PopOnFinishFragment {
}
