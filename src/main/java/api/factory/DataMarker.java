package api.factory;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * Marker interface that adds no members to ClassDescriptor.
 */
public interface DataMarker extends ClassDescriptor {}
