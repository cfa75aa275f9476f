/*
 * Coroutine-context element that carries a DatabaseImpl, so code running in a context that
 * contains it can look the database up by KEY. Lookup, removal and combining are handed to shared
 * helpers, and fold runs the operation against this element.
 */
package app.db;

import app.context.ContextKey;
import app.util.FacebookUtility;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class DatabaseContextElement implements CoroutineContext.Element {
    /**
     * Static, so every instance reports the same key and a lookup by KEY finds whichever instance
     * the context holds.
     */
    public static final ContextKey KEY = new ContextKey(3);
    public final DatabaseImpl database;

    public DatabaseContextElement(DatabaseImpl databaseImpl) {
        this.database = databaseImpl;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // Folding applies the operation once, to the accumulator and this single element.
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return FacebookUtility.getElement(this, key);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return KEY;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return FacebookUtility.minusElementKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return FacebookUtility.plusContext(this, coroutineContext);
    }
}
