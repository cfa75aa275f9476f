package app.resource

import builders.NamedResourceBuilder
import cache.CachedValue

/**
 * A named resource slot. Access to [cached] is guarded by [lock].
 */
internal class NamedResource(
    val name: String,
    builder: NamedResourceBuilder<*, *>?,
    val provider: Ec.d_2?,
    scope: Pc.F_2?
) {
    /** Guards [cached] for this slot. */
    val lock = Any()

    /** The current [CachedValue] for this slot, or `null` while none has been set. */
    @Volatile
    var cached: CachedValue<*, *>? = null
}
