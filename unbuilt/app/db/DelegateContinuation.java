/*
 * Suspension state for TransactionRunner.run, holding the step label and the value the run was
 * resumed with.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TransactionRunner owner;

    public DelegateContinuation(TransactionRunner transactionRunner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, and run then receives only this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
