package app.lock

import kotlin.jvm.functions.Function0

/**
 * Adds no members; names Function0 with a nullable result.
 */
interface Loader<T> : Function0<T?>
