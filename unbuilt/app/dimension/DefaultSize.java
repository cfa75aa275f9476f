/*
 * Resolves any size request to Size.UNSPECIFIED, whatever layout size is passed in.
 */
package app.dimension;

import layout.LayoutSize;

public final class DefaultSize implements Resolver {

    @Override
    public Object resolve(LayoutSize layoutSize) {
        return Size.UNSPECIFIED;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = true;
        if (this == object) {
            return isEqual;
        }
        if (object instanceof DefaultSize) {
            Size size = Size.UNSPECIFIED;
            if (size.equals(size)) {
                return isEqual;
            }
        }
        return false;
    }

    /**
     * Every instance hashes to the hash of Size.UNSPECIFIED, so all DefaultSize objects share one
     * hash code.
     */
    public int hashCode() {
        return Size.UNSPECIFIED.hashCode();
    }
}
