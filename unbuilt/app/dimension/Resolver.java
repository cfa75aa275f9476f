package app.dimension;

import layout.LayoutSize;

/**
 * Maps a layout size to a resolved value; the result type is left open as Object.
 */
public interface Resolver {

    Object resolve(LayoutSize layoutSize);
}
