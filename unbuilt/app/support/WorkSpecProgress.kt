/*
 * Pairs a work spec id with its progress data; neither may be null.
 */
package app.support

import androidx.work.Data

class WorkSpecProgress(
    @JvmField
    val workSpecId: String,

    @JvmField
    val progress: Data
)
