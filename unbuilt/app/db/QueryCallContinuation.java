/*
 * Suspension state for TransactionalConnection.query. Resuming passes null SQL and a null block,
 * so the sql, cancellation and state fields can hold the arguments and the connection handle
 * across the suspension.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class QueryCallContinuation extends ContinuationImpl {
    public String sql;
    public Function1 cancellation;
    public ConnectionHandle state;
    public Object result;
    public int label;
    public final TransactionalConnection owner;

    public QueryCallContinuation(TransactionalConnection connection, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = connection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks a resume in the sign bit without touching the lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.query(null, null, this);
    }
}
