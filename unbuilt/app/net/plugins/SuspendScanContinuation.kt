package app.net.plugins

/**
 * Yields the initial value, then the running accumulation after each element of this sequence.
 */
suspend fun Bc.i_2<*>.Suspend_Scan(scope: Lc.j<Any?>, initial: pc.l_2<*, *>, operation: Ec.f_2<Any?, Any?, Any?>) {
    // The initial value is emitted before any element, so an empty sequence yields only it and n
    // elements yield n+1 values.
    var accumulator: Any? = initial
    scope.d(accumulator)
    val iterator = iterator()
    while (iterator.hasNext()) {
        accumulator = operation.invoke(accumulator, iterator.next())
        scope.d(accumulator)
    }
}
