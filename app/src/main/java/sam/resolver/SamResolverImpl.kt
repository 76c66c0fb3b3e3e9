/*
 * Implements SamConversionResolver, keeping the given resolvers as an Iterable and a
 * storage-manager cache from ClassDescriptor to a nullable SimpleType.
 */
package sam.resolver

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.SimpleType

class SamResolverImpl(
        storageManager: StorageManager,
        samWithReceiverResolvers: List<Any>
) : SamConversionResolver {
    val samWithReceiverResolvers: Iterable<Any> = samWithReceiverResolvers
    /**
     * The cache comes from the storage manager passed in, which is not kept as a field.
     */
    val descriptorCache: CacheWithNullableValues<ClassDescriptor, SimpleType> = storageManager.createCacheWithNullableValues()
}
