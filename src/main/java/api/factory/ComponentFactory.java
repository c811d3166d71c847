/*
 * Extends a callable member descriptor with one method that builds another such descriptor from a
 * type, a list of parameter types, a result type and one user-data entry.
 */
package api.factory;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlin.Pair;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface ComponentFactory extends CallableMemberDescriptor {
    public abstract ComponentFactory create(KotlinType type, List<KotlinType> parameters, KotlinType resultType, Pair<CallableDescriptor.UserDataKey<?>, ?> data);
}
