package app.lock

import kotlin.jvm.functions.Function1

/**
 * Adds no members; a named Function1 type with nullable types.
 */
interface ValueMapper<P, R> : Function1<P?, R?>
