/*
 * Holds one filter row: its icon name, title, input type, current value as a string and the JSON
 * list of choices, with a subtitle the constructor leaves null.
 */
package app.search;

import org.json.JSONArray;

public class SelectItem {
    public JSONArray choices;
    public String iconName;
    public String subtitle;
    public String title;
    public SearchFragment.FilterType type;
    public String value;

    public SelectItem(String icon, String title, SearchFragment.FilterType inputType, String value, JSONArray choices) {
        this.subtitle = null;
        this.iconName = icon;
        this.title = title;
        this.type = inputType;
        this.value = value;
        this.choices = choices;
    }

    public SelectItem() {
    }
}
