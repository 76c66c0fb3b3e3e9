/*
 * Implicit this-receiver for a class, whose type is always the class's default type and whose
 * identity rests only on the descriptor.
 */
package scope.receiver

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ThisClassReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassReceiver(descriptor: ClassDescriptor) : ImplicitReceiver,
    ThisClassReceiver {
    override fun getClassDescriptor(): ClassDescriptor = descriptor
    val descriptor: ClassDescriptor = descriptor
    override fun getType(): KotlinType = classDescriptor.defaultType

    override fun toString(): String = "Class{${classDescriptor.defaultType}}"
    /**
     * equals and hashCode both use only classDescriptor, so two receivers for one class are
     * interchangeable as map or set keys.
     */
    override fun equals(other: Any?): Boolean = other is ClassReceiver && classDescriptor == other.classDescriptor
    override fun hashCode(): Int = classDescriptor.hashCode()
}
