package app.model;

/**
 * Placeholder row where the primary listing banner is shown.
 */
public final class AdItem extends ListItem {
}
