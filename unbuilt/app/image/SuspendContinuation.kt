/*
 * Keeps a suspended call's state between resumptions. invokeSuspend stores the result, sets the
 * top bit of label and calls LazyFactory.await again with itself.
 */
package app.image

import androidx.lifecycle.q_2
import app.support.LazyFactory
import kotlin.jvm.internal.F_2

internal class SuspendContinuation(
    completion: uc.d_2
) : wc.c_2(completion) {
    var scope: q_2? = null
    var ref: F_2? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return LazyFactory.await(null, this)
    }
}
