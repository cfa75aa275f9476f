/*
 * Suspension state for TransactionalConnection.beginTransaction. Resuming passes a null mode, so
 * the mode field can keep the requested TransactionMode across a suspension, next to the
 * connection handle in state.
 */
package app.db;

import app.persistence.TransactionMode;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TransactionContinuation extends ContinuationImpl {
    public TransactionMode mode;
    public ConnectionHandle state;
    public Object result;
    public int label;
    public final TransactionalConnection owner;

    public TransactionContinuation(TransactionalConnection connection, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = connection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the resume; lower bits stay.
        this.label |= Integer.MIN_VALUE;
        return this.owner.beginTransaction(null, this);
    }
}
