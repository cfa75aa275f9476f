/*
 * Keeps the fields of one paused call into the repository's c method: index, session, sender,
 * target, listener, handler and payload. On each resume, c gets null for its five other arguments
 * and this object last, which carries those fields and the delivered result.
 */
package app.suspend;

import U3.h_2;

import Z3.i_2;
import Z3.l_2;

public final class MessageSuspendState extends wc.c_2 {
    public Object result;
    public int state;
    public int index;
    public P3.c_2 session;
    public P3.b_2 sender;
    public i_2 target;
    public l_2 listener;
    public h_2 handler;
    public Object payload;
    public final h_2 repository;

    public MessageSuspendState(h_2 repository, wc.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    // Flags the state as resumed and re-enters the suspend function with it.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.repository.c(null, null, null, null, null, this);
    }
}
