/*
 * Builds the member scope of a built-in function-type class. The inherited
 * GivenFunctionsMemberScope calls computeDeclaredFunctions to get the declared functions, and this
 * override picks them from the containing class's function type kind, using
 * FunctionInvokeDescriptor.Factory.
 */
package functions

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind as Kind
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor.Factory as FunctionDescriptors
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * The constructor takes a FunctionClassDescriptor and passes it to the superclass, so the later
 * cast of containingClass always holds.
 */
internal class FunctionMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) :
    GivenFunctionsMemberScope(storageManager, containingClass) {
    /**
     * Only Function and SuspendFunction kinds get a declared member; the boolean passed marks the
     * suspend variant, and any other kind declares no functions.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        val containingClass = this.containingClass
        // The cast is needed because the inherited containingClass property has a more general
        // type, and functionTypeKind exists only on FunctionClassDescriptor.
        val kind: Kind = (containingClass as FunctionClassDescriptor).functionTypeKind
        if (kind == Kind.Function.INSTANCE) {
            // A new single-element list is built on each call.
            return listOf<FunctionDescriptor>(FunctionDescriptors.create(containingClass, false))
        } else if (kind == Kind.SuspendFunction.INSTANCE) {
            return listOf<FunctionDescriptor>(FunctionDescriptors.create(containingClass, true))
        }
        return emptyList<FunctionDescriptor>()
    }
}
