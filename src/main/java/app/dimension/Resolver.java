/*
 * Declares a single size lookup in the Kotlin coroutine calling form: the caller passes a
 * Continuation and gets back an Object result.
 */
package app.dimension;

import kotlin.coroutines.Continuation;

public interface Resolver {

    Object resolve(Continuation layoutSize);
}
