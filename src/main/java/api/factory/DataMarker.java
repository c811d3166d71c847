package api.factory;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * Marker interface that adds no members to e_2.
 */
public interface DataMarker extends ClassDescriptor {}
