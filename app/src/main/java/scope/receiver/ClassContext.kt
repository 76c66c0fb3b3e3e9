/*
 * Implicit receiver bound to a class descriptor, built from the given type with a null receiver
 * value.
 */
package scope.receiver

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassContext(
    val classDescriptor: ClassDescriptor,
    receiverType: KotlinType
) : AbstractReceiverValue(receiverType, null), ImplicitReceiver {

    /**
     * type comes from AbstractReceiverValue, so the text starts with the receiver type passed in.
     */
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
