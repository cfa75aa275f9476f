/*
 * A filter row that also carries a JSON array of items; its string value starts null.
 */
package app.search;

import org.json.JSONArray;

public class SelectItemWithArray extends SelectItem {
    public JSONArray items;

    public SelectItemWithArray(String icon, String title, SearchFragment.FilterType filterType, JSONArray items, JSONArray choices) {
        super(icon, title, filterType, (String) null, choices);
        this.items = items;
    }
}
