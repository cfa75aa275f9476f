package app.suspend;

import U3.h_2;
import U3.j;

public final class ChatSuspendState extends wc.c_2 {
    public Object result;
    public int state;
    public j request;
    public h_2 handler;
    public final h_2 repository;

    public ChatSuspendState(h_2 repository, wc.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    // Flags the state as resumed and re-enters the suspend function with it.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE keeps the lower bits and makes state negative.
        this.state |= Integer.MIN_VALUE;
        // Every argument except this state object is null on re-entry.
        return this.repository.d(null, this);
    }
}
