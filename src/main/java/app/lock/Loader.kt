package app.lock

import kotlin.jvm.functions.Function0

/**
 * Adds no members; names a_2 with a nullable result.
 */
interface Loader<T> : Function0<T?>
