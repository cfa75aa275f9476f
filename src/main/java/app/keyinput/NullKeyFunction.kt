/*
 * A no-argument function that always returns null; EMPTY is one shared instance.
 */
package app.keyinput

class NullKeyFunction : () -> Any? {
    companion object {
        @JvmField
        val EMPTY = NullKeyFunction()
    }

    override fun invoke(): Any? {
        return null
    }
}
