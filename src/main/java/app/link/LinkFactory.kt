/*
 * Builds a Link from a handle that may be null and may return null.
 */
package app.link

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

interface LinkFactory {
    fun create(handle: JavaElement?): Link?
}
