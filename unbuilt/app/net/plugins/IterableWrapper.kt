/*
 * Supplies an iterator over props that depends on kind: kinds 0 and 1 wrap props cast to a
 * matching type, and other kinds wrap an iterator over the array in props.c.
 */
package app.net.plugins

import hd.x_2

class IterableWrapper(
    val props: Any?,
    val kind: Int
): Iterable<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> {
        return when(kind) {
            0 -> Mc.b_2((props) as Mc.c_2)
            1 -> fd.h_2((props) as x_2)
            else -> Lc.b_2(((props as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.o_2).c as Array<Any?>).iterator())
        }
    }
}
