/*
 * Child node of a job that can be installed either as the job's whole state or inside a handler
 * list, and removes itself from whichever it finds when dispose runs. Subclasses supply
 * onParentCompleted and isCancellable. Because job is lateinit, it must be assigned before parent,
 * dispose or toString is used, or the read throws.
 */
package app.jobs

public abstract class ChildJobNode : Uc.i_2(), ChildHandle, ParentHandle {
    public lateinit var job: JobNode

    public open val parent: CancellableJob get() = job

    final override val isActive: Boolean get() = true

    final override fun list(): HandlerList? = null

    public abstract fun onParentCompleted(cause: Throwable?)
    public abstract val isCancellable: Boolean

    final override fun dispose() {
        val job = job
        while (true) { // lock-free loop on state
            val stateUpdater = JobNode.stateUpdater
            val state = stateUpdater.get(job)
            if (state !is ChildJobNode) {
                // The job keeps a handler list: unlink this node from it
                if (state is ParentHandle && state.list() != null) {
                    while (true) {
                        val nextUpdater = Uc.i_2.b
                        val next = nextUpdater.get(this)
                        // A next link that holds a Uc.o_2 wrapper, or that points back to this
                        // node, means there is nothing left to unlink.
                        if (next is Uc.o_2) return // already removed
                        if (next === this) return
                        next as Uc.i_2
                        val removedUpdater = Uc.i_2.d
                        // The wrapper for next is cached on next itself, so retries reuse one
                        // object. The CAS below is retried only while this node's next link still
                        // equals next; otherwise the outer loop reads the link again.
                        var removed = removedUpdater.get(next) as Uc.o_2?
                        if (removed == null) {
                            removed = Uc.o_2(next)
                            removedUpdater.set(next, removed)
                        }
                        do {
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                next.d()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // When this node is itself the job's state, that state is swapped for JobUtils.EMPTY,
            // and a changed state sends the outer loop round again.
            if (state !== this) return // another node is installed as the job's state
            val empty = JobUtils.EMPTY
            do {
                if (stateUpdater.compareAndSet(job, state, empty)) return
            } while (stateUpdater.get(job) === state)
            // CAS failure means job.state changed again, retry
        }
    }

    final override fun toString(): String =
            "${this::class.java.simpleName}@${JobUtils.hexAddress(this)}[job@${JobUtils.hexAddress(job)}]"
}
