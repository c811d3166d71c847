package app.lock

import kotlin.jvm.functions.Function1

/**
 * Adds no members; names Function1 with nullable input and result.
 */
interface MapFunction<P, R> : Function1<P?, R?>
