/*
 * Suspension state for TransactionalConnection.endTransaction, which it always resumes with false;
 * the fields keep the connection handle, result and step between suspensions.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DaoCallContinuation extends ContinuationImpl {
    public boolean resumed;
    public ConnectionHandle state;
    public Object result;
    public int label;
    public final TransactionalConnection owner;

    public DaoCallContinuation(TransactionalConnection connection, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = connection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume and leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.endTransaction(false, this);
    }
}
