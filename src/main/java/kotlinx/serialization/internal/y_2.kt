package kotlinx.serialization.internal

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/**
 * Caches serializers per class and list of type arguments; a failed lookup is cached as well.
 */
public class y_2<T>(compute: (KClass<Any>, List<KType>) -> KSerializer<T>) : ParametrizedSerializerCache<T> {

    private val a = compute
    private val b = ConcurrentHashMap<Class<*>, f1_2<T>>()

    override operator fun get(key: KClass<Any>, types: List<KType>): Result<KSerializer<T>> {
        // Each class gets its own inner cache, keyed by the list of type arguments.
        val prevCache = b.getOrPut(key.java, ::f1_2)
        val cache = prevCache.a
        return cache.getOrPut(types) {
            // The exception is kept inside the Result, so a failing lookup is cached and not
            // recomputed.
            runCatching<KSerializer<T>> { a(key, types) }
        }
    }
}
