package app.lock

import kotlin.jvm.functions.Function0

/**
 * Adds no members; a named Function0 type with nullable result.
 */
interface ValueSupplier<T> : Function0<T?>
