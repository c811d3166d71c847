package app.lock

import kotlin.jvm.functions.Function0

/**
 * Adds no members; a named a_2 type with nullable result.
 */
interface ValueSupplier<T> : Function0<T?>
