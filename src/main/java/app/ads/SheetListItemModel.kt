/*
 * Describes one row of a list sheet: its text, an optional icon string and a checked flag.
 */
package app.ads

class SheetListItemModel(
    val text: String,
    val icon: String?,
) {
    var checked: Boolean = false

    constructor(text: String, icon: String?, checked: Boolean) : this(text, icon) {
        this.checked = checked
    }

    /**
     * Compares text and icon only, so two items that differ just in checked are equal. hashCode
     * uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SheetListItemModel) return false

        if (text != other.text) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SheetListItemModel(text=$text, icon=$icon)"
    }
}
