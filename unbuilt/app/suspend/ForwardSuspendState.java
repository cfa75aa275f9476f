package app.suspend;

import U3.h_2;
import U3.j;

public final class ForwardSuspendState extends wc.c_2 {
    public Object result;
    public int state;
    public h_2 handler;
    public j request;
    /**
     * The repository here is a j, so re-entry calls b on it rather than a method of h_2.
     */
    public final j repository;

    public ForwardSuspendState(j repository, wc.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    // Flags the state as resumed and re-enters the suspend function with it.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower 31 bits of state.
        this.state |= Integer.MIN_VALUE;
        return this.repository.b(null, this);
    }
}
