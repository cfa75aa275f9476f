/*
 * Keeps the fields of one paused call into h_2.a, from session and sender through payload and
 * index, together with the repository it was made on. On each resume, h_2.a is called with null
 * for its six other arguments and this object last, which carries those fields and the result.
 */
package app.suspend;

import T3.m_2;

import U3.h_2;

import Z3.i_2;
import Z3.l_2;

public final class ConnectionSuspendState extends wc.c_2 {
    public Object result;
    public int state;
    public P3.c_2 session;
    public P3.b_2 sender;
    public m_2 request;
    public i_2 target;
    public l_2 listener;
    public h_2 handler;
    public Object payload;
    public int index;
    public final h_2 repository;

    public ConnectionSuspendState(h_2 repository, wc.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    // Flags the state as resumed and re-enters the suspend function with it.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return h_2.a(this.repository, null, null, null, null, null, null, this);
    }
}
