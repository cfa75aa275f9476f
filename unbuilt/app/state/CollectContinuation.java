/*
 * Resume frame for UserSelectionScreen.emit. invokeSuspend stores the value it is resumed with in
 * result and calls emit again with this same frame, so emit can continue from the state saved in
 * label.
 */
package app.state;

import continuation.Completion;
import coroutines.SuspendFrame;

public final class CollectContinuation extends SuspendFrame {
    public Object result;
    public final UserSelectionScreen collector;
    public int label;

    public CollectContinuation(UserSelectionScreen continuation, Completion completion) {
        super(completion);
        this.collector = continuation;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        // marks the frame as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
