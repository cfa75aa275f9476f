/*
 * Holds a strictly positive pixel count and compares by value, so two Px objects with the same
 * count are equal and hash alike.
 */
package app.dimension;

import com.moloco.sdk.internal.publisher.F_2;

public final class Px extends F_2 {

    public final int px;

    public Px(int px) {
        this.px = px;
        // The check runs after the field is assigned, but the exception stops construction, so no
        // caller ever gets a Px with zero or a negative count; Px(0) throws.
        if (px <= 0) {
            throw new IllegalArgumentException("px must be > 0.");
        }
    }

    @Override
    public final boolean equals(Object object) {
        boolean isEqual = true;
        if (this == object) {
            return isEqual;
        }
        if (object instanceof Px) {
            int otherPx = ((Px) object).px;
            if (this.px == otherPx) {
                return isEqual;
            }
        }
        return false;
    }

    /**
     * Returns the count itself, for example 48 for Px(48), which matches equals because equal
     * objects have equal counts.
     */
    @Override
    public int hashCode() {
        return this.px;
    }

    /**
     * Prints only the digits, so Px(48) prints "48" with no unit.
     */
    @Override
    public String toString() {
        return String.valueOf(this.px);
    }
}
