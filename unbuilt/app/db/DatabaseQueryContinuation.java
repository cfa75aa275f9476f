/*
 * Suspension state for DatabaseImpl.query. Resuming re-enters query with null sql and block, so
 * the sql and block fields are where the caller's arguments can be kept across a suspension.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class DatabaseQueryContinuation extends ContinuationImpl {
    public String sql;
    public Function1 block;
    public Object result;
    public final DatabaseImpl owner;
    public int label;

    public DatabaseQueryContinuation(DatabaseImpl databaseImpl, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = databaseImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.query(null, null, this);
    }
}
