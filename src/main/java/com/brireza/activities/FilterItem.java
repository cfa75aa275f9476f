/*
 * Mutable row model for filter lists: an id, an order, a title and a selected flag that click
 * handlers flip directly.
 */
package com.brireza.activities;

public final class FilterItem {
    public int id;
    public int order;
    public boolean selected;
    public String title;

    public FilterItem(int id, int order, String title, boolean selected) {
        this.title = title;
        this.selected = selected;
        this.id = id;
        this.order = order;
    }

    public FilterItem() {
    }
}
