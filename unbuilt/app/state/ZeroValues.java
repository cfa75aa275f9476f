/*
 * Holds two constants: a zero count and a long built by g_2.k0 from two zeros.
 */
package app.state;

import com.facebook.appevents.g_2;

public abstract class ZeroValues {
    public static final int zeroCount;
    public static final long zeroDuration = g_2.k0(0, 0);

    static {
        zeroCount = 0;
    }
}
