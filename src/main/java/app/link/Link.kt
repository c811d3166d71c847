/*
 * Link pairs a source element with an optional Java element handle.
 */
package app.link

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

interface Link : SourceElement {
    val handle: JavaElement?
}
