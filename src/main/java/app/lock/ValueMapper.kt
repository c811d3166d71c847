package app.lock

import f7.l_2

/**
 * Adds no members; a named l_2 type with nullable types.
 */
interface ValueMapper<P, R> : l_2<P?, R?>
