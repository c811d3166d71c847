package app.lock

import f7.a_2

/**
 * Adds no members; names a_2 with a nullable result.
 */
interface Loader<T> : a_2<T?>
