package app.image

import kotlin.jvm.internal.j

/**
 * Function reference with zero arity; invoke returns System.currentTimeMillis() boxed as Any.
 */
internal class CurrentTimeMillisFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    j(arity, owner, name, signature, flags),
    Ec.a_2 {

    companion object {
        /**
         * One shared instance, so callers need not allocate a new reference.
         */
        val instance = CurrentTimeMillisFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }

    override fun invoke(): Any? {
        return System.currentTimeMillis()
    }
}
