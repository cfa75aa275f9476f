/*
 * Runs a deferred UI action chosen by an integer; only type 24 acts, focusing a view and showing
 * the soft keyboard for it.
 */
package app.dispatch

import app.brireza.base.BaseProgressActivity
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Runnable that performs one of several deferred tasks; [type] selects the task
 * and [payload1] / [payload2] carry its arguments.
 */
class TaskRunnable(
    @JvmField val type: Int,
    @JvmField val payload1: Any?,
    @JvmField val payload2: Any?
) : Runnable {
    /**
     * Swaps argument order: receiver becomes payload1 and named becomes payload2.
     */
    constructor(named: String?, receiver: Any?, type: Int) : this(type, receiver, named)

    override fun run() {
        when (type) {
            24 -> {
                // These casts sit outside the try, so a wrong payload type throws from run.
                val editText = payload2 as View
                val activity = payload1 as BaseProgressActivity
                try {
                    editText.requestFocus()
                    val imm = activity.getSystemService("input_method") as InputMethodManager?
                    if (imm != null) {
                        imm.showSoftInput(editText, 1)
                    }
                } catch (e: Exception) {
                    // Failures are logged, not rethrown.
                    com.facebook.appevents.g_2.F("logFocusEditViewException", e)
                }
            }
        }
    }
}
