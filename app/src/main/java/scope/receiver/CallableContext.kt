/*
 * Implicit receiver tied to a callable descriptor; it passes the receiver type and a nullable
 * receiver value up to AbstractReceiverValue, which holds them.
 */
package scope.receiver

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class CallableContext(
    val callableDescriptor: CallableDescriptor,
    receiverType: KotlinType,
    receiverValue: ReceiverValue?
) : AbstractReceiverValue(receiverType, receiverValue), ImplicitReceiver {

    /**
     * Prints only the descriptor, not the type or the value.
     */
    override fun toString(): String {
        return "Cxt { $callableDescriptor }"
    }
}
