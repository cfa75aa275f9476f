/*
 * Child handler that reacts to its job finishing. In mode 0 it cancels the wrapped continuation
 * with a cause taken from the job; in any other mode it resumes the continuation with Unit.
 */
package app.jobs

class ResumeHandler(
        val continuation: JobContinuation,
        val mode: Int
) : ChildJobNode() {
    override val isCancellable: Boolean
        get() = mode == 0

    override fun onParentCompleted(cause: Throwable?) {
        when (mode) {
            0 -> {
                val job = job
                val continuation = continuation
                val cancellationCause = continuation.cancellationCause(job)
                if (continuation.isReusable()) {
                    // Hand the cause to a claimed reusable continuation, or release its state
                    val dispatched = continuation.delegate as Uc.e_2
                    loop@ while (true) {
                        val reusableUpdater = Uc.e_2.i
                        val state = reusableUpdater.get(dispatched)
                        val claimed = Uc.b_2.c
                        // If the reusable slot holds the claimed marker, the cause is stored there
                        // and the method returns without calling cancelWith. A Throwable already
                        // in the slot also returns. Any other value is cleared to null before
                        // cancelling as usual.
                        if (state == claimed) {
                            do {
                                if (reusableUpdater.compareAndSet(dispatched, claimed, cancellationCause)) {
                                    return
                                }
                            } while (reusableUpdater.get(dispatched) === claimed)
                            continue@loop
                        }
                        if (state is Throwable) {
                            return
                        }
                        do {
                            if (reusableUpdater.compareAndSet(dispatched, state, null)) {
                                break@loop
                            }
                        } while (reusableUpdater.get(dispatched) === state)
                    }
                }
                continuation.cancelWith(cancellationCause)
                // Reusable continuations stay attached as children; only non-reusable ones are
                // detached after cancelling.
                if (!continuation.isReusable()) {
                    continuation.detachChild()
                }
            }
            else ->
                continuation.resumeWith(Result.success(Unit))
        }
    }
}
