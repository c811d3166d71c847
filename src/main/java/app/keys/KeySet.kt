/*
 * Builds a fixed set of class identifiers from six JVM annotation names, each wrapped as a
 * top-level ClassId, so callers can check membership with a set lookup.
 */
package app.keys

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.name.ClassId

object KeySet {
    val supportedKeys: Set<ClassId> =
        listOf(
            JvmAnnotationNames.METADATA_FQ_NAME,
            JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
            JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
            JvmAnnotationNames.TARGET_ANNOTATION,
            JvmAnnotationNames.RETENTION_ANNOTATION,
            JvmAnnotationNames.DOCUMENTED_ANNOTATION
        )
            .map { keyName -> ClassId.topLevel(keyName) }
            .toSet()
}
