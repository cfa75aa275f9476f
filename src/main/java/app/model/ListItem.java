package app.model;

/**
 * One row of a listing (ListingAdapter): a user (PhotoItem) or an ad slot (AdItem, AltAdItem).
 */
public abstract class ListItem {
}
