/*
 * Wraps System.currentTimeMillis as a no-argument function reference with one shared instance;
 * invoking it returns the current time boxed as a Long.
 */
package app.image

import kotlin.jvm.internal.FunctionReferenceImpl

internal class CurrentTimeMillisFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    () -> Any? {

    companion object {
        val instance = CurrentTimeMillisFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }

    override fun invoke(): Any? {
        return System.currentTimeMillis()
    }
}
