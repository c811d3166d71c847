package app.lock

import f7.l_2

/**
 * Adds no members; names l_2 with nullable input and result.
 */
interface MapFunction<P, R> : l_2<P?, R?>
