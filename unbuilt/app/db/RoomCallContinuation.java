/*
 * Suspension state for DatabaseImpl.executeCall. Its resume flag lives in flags, not in label.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RoomCallContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public int flags;
    public final DatabaseImpl owner;

    public RoomCallContinuation(DatabaseImpl databaseImpl, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = databaseImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of flags marks re-entry, and executeCall is resumed with null arguments and
        // this object.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.executeCall(null, null, this);
    }
}
