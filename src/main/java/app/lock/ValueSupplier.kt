package app.lock

import f7.a_2

/**
 * Adds no members; a named a_2 type with nullable result.
 */
interface ValueSupplier<T> : a_2<T?>
