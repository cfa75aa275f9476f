/*
 * Suspend block that prepares sql on the DatabaseImpl's SqliteDatabase, hands the prepared
 * connection to block and returns block's result. It closes the connection on success and on
 * failure, and it runs to the end without suspending.
 */
package app.db;

import app.common.CloseableUtils;
import app.sqlite.SqliteConnection;
import app.support.LazyFactory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class WithDatabaseLambda extends SuspendLambda implements Function1 {
    public final DatabaseImpl database;
    public final Function1 block;
    public final String sql;

    public WithDatabaseLambda(DatabaseImpl databaseImpl, String str, Function1 block, Continuation continuation) {
        super(1, continuation);
        this.database = databaseImpl;
        this.sql = str;
        this.block = block;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        String str = this.sql;
        Function1 block = this.block;
        return new WithDatabaseLambda(this.database, str, block, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Starts a fresh copy with Unit as its first resume value.
        return ((WithDatabaseLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CloseableUtils.throwOnFailure(obj);
        SqliteConnection connection = this.database.database.prepare(this.sql);
        try {
            result = this.block.invoke(connection);
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                LazyFactory.closeFinally(connection, throwable);
            }
        }
        // The success path closes with no pending error before returning block's result.
        LazyFactory.closeFinally(connection, null);
        return result;
    }
}
