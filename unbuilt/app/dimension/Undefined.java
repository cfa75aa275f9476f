/*
 * Provides one shared UNDEFINED instance, created when the class loads. Since equals is not
 * overridden, comparisons are by identity, and the text form is fixed.
 */
package app.dimension;

import com.moloco.sdk.internal.publisher.F_2;

public final class Undefined extends F_2 {
    public static final Undefined UNDEFINED;

    public String toString() {
        return "Dimension.Undefined";
    }

    static {
        UNDEFINED = new Undefined();
    }

}
