/*
 * Closeable handle that runs a suspending operation inside a transaction, read-only when asked.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public interface SuspendTransaction extends AutoCloseable {
    Object runInTransaction(boolean readOnly, Function2 operation, ContinuationImpl continuationImpl);
}
