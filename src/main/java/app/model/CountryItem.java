/*
 * A choice whose code and name are fixed while selected changes in place; toString returns the
 * name, so list adapters show the text.
 */
package app.model;

/**
 * One choice of a selection list (countries, cities, answer options): its code, the text shown and
 * whether it is chosen.
 */
public final class CountryItem {
    public final String code;
    public final String name;
    public boolean selected;

    public CountryItem(String code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
