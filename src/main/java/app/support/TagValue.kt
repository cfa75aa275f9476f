/*
 * Holds one tag paired with a value that may be null.
 */
package app.support

class TagValue(
    @JvmField
    val tag: String,
    @JvmField
    val value: String?
)
