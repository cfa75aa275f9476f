/*
 * Pairs a work id with its WorkManager state; equality compares both fields.
 */
package app.support

import androidx.work.WorkInfo

class IdAndState {
    @JvmField
    var id: String? = null

    @JvmField
    var state: WorkInfo.State? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdAndState) return false

        if (id != other.id) return false
        return state == other.state
    }

    override fun hashCode(): Int {
        // Both id and state must be set before hashing, since a null in either throws
        // NullPointerException here, while equals still compares nulls.
        var result = id!!.hashCode()
        result = 31 * result + state!!.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdAndState(id=$id, state=$state)"
    }
}
