/*
 * A distinct subtype of SelectItemWithArray with the same constructor and no fields of its own.
 */
package app.search;

import org.json.JSONArray;

public final class SelectItemWithList extends SelectItemWithArray {
    public SelectItemWithList(String icon, String title, SearchFragment.FilterType inputType, JSONArray items, JSONArray choices) {
        super(icon, title, inputType, items, choices);
    }
}
