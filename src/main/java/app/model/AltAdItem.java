package app.model;

/**
 * Placeholder row where the alternate listing banner is shown; rows alternate AdItem, AltAdItem.
 */
public final class AltAdItem extends ListItem {
}
