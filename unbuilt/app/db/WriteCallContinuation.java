/*
 * Suspension state for TransactionalConnection.writeCall, with room to keep a first result and a
 * caught failure across suspensions; its resume flag lives in flags rather than label.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteCallContinuation extends ContinuationImpl {
    public Object firstResult;
    public Throwable failure;
    public int label;
    public Object result;
    public int flags;
    public final TransactionalConnection owner;

    public WriteCallContinuation(TransactionalConnection connection, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = connection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on flags marks a resume.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.writeCall(null, null, this);
    }
}
