/*
 * Mutable holder for one snap: string id, label and two flags; the id is parsed as an int wherever
 * it is matched.
 */
package com.brireza.activities;

public final class SnapItem
{
   public String id;
   public String label;
   public boolean selected;
   public boolean visible;
}
