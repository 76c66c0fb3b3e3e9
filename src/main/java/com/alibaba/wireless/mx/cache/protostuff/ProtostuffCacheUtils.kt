/*
 * Collects static helpers: a type check over Kotlin reflection descriptors, a lazily found image
 * service, a stored identifier with a random-id generator, and serialization of CacheData into one
 * byte array. The id helpers share DeviceIdStore and read it under a lock on its class.
 * toByteArray requires an unused LinkedBuffer, lets the schema write into it, and then flattens
 * the chain of segments into a single array.
 */
package com.alibaba.wireless.mx.cache.protostuff

import com.taobao.android.AliImageServiceInterface
import ui.dimen.DeviceIdStore
import codec.BytesCodec
import ui.dimen.MediaCacheUtil
import ui.dimen.StringUtils2
import java.io.IOException
import java.lang.reflect.Method
import java.util.Random
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.b0_2
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

object ProtostuffCacheUtils {

    /**
     * Cached image service; getImageService fills it on the first successful lookup and returns it
     * directly afterwards.
     */
    @JvmField
    var imageService : AliImageServiceInterface? = null

    @JvmStatic
    fun isNonBaseDatatype(type: b0_2): Boolean {
        // Returns true when the classifier passes check b and g of it differs from k.f_3; a null
        // classifier or a class that fails this falls through to the type-parameter case.
        val clazz: ClassifierDescriptor? = type.c().declarationDescriptor
        if (clazz != null && kotlin.reflect.jvm.internal.impl.resolve.f.b(clazz)
            && DescriptorUtilsKt.g(clazz as ClassDescriptor) != kotlin.reflect.jvm.internal.impl.builtins.k.f_3) {
            return true
        }
        // 类型参数按其上界判断
        val typeParameter = type.c().declarationDescriptor as? TypeParameterDescriptor ?: return false
        // Any classifier other than a type parameter returns false; a type parameter is judged by
        // the type h gives for it, recursively.
        return isNonBaseDatatype(TypeUtilsKt.h(typeParameter))
    }

    @JvmStatic
    fun getImageService() : AliImageServiceInterface?{
        var service: Any? = imageService
        if(service == null){
            val name = AliImageServiceInterface::class.java.name
            // replace swaps every occurrence of Interface in the full class name, not only the
            // suffix; a name ending in AliImageServiceInterface becomes one ending in
            // AliImageServiceImp.
            val implName = if (name.endsWith("Interface")) name.replace("Interface", "Imp") else name + "Imp"
            // 优先使用getInstance获取实例，失败时直接创建
            service = try {
                val clazz = Class.forName(implName)
                try {
                    // invoke with a null receiver needs a static getInstance. A missing or failing
                    // method falls back to the no-argument constructor, but a getInstance that
                    // returns null yields null without that fallback.
                    val getInstance: Method? = clazz.getDeclaredMethod("getInstance")
                    getInstance?.invoke(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        clazz.newInstance()
                    } catch (e2: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Only a found service is cached, so a failed lookup is retried by reflection on every
            // call.
            if (service != null) {
                imageService = service as AliImageServiceInterface
            }
        }
        return if(service is AliImageServiceInterface) service else null
    }

    /**
     * 读取缓存的标识，为空时重新生成
     */
    @JvmStatic
    fun getStoredId() : String?{
        // The read, generation and write-back of the shared field are locked on the DeviceIdStore
        // class, so an empty store is filled once and later calls return the same id.
        val storedId = synchronized(DeviceIdStore::class.java) {
            var id = DeviceIdStore.cachedId
            if (StringUtils2.isEmpty(id)) {
                id = generateId()
                DeviceIdStore.cachedId = id
            }
            id
        }
        return storedId
    }

    /**
     * 读取缓存的标识，为空时重新生成
     */
    @JvmStatic
    fun getStoredToken() : String?{
        val storedToken = synchronized(DeviceIdStore::class.java) { DeviceIdStore.cachedToken }
        // An empty stored token is answered with a new generateId value on each call; the token
        // field itself is not written here.
        return if (StringUtils2.isEmpty(storedToken)) generateId() else storedToken
    }

    @JvmStatic
    fun generateId() : String{
        // Seconds and nanoTime are each cut to their low 32 bits; for example, 5,000,000,000
        // seconds masks to 705,032,704 before toInt.
        val currentTimeMillis =  System.currentTimeMillis() / 1000
        val currentTime = (currentTimeMillis and 0x00000000FFFFFFFF).toInt()

        val currentTimeNano =  System.nanoTime()
        val currentTimeN = (currentTimeNano and 0x00000000FFFFFFFF).toInt()

        val random = Random().nextInt()
        val randomer = Random().nextInt()

        val time = MediaCacheUtil.intToBytes(currentTime)
        val timeNano = MediaCacheUtil.intToBytes(currentTimeN)
        val randomB = MediaCacheUtil.intToBytes(random)
        val randomer_ = MediaCacheUtil.intToBytes(randomer)

        // The 16 bytes are laid out as seconds, nanoTime, then the two random ints, four bytes
        // each, before BytesCodec turns them into the returned string.
        val uniqueId = ByteArray(16)
        System.arraycopy(time,0,uniqueId,0,4)
        System.arraycopy(timeNano,0,uniqueId,4,4)
        System.arraycopy(randomB,0,uniqueId,8,4)
        System.arraycopy(randomer_,0,uniqueId,12,4)
        return BytesCodec.encode(uniqueId)
    }

    @JvmStatic
    fun toByteArray(data: CacheData, schema: Schema, buffer : LinkedBuffer) : ByteArray {

        // A buffer whose offset has moved from its start still holds data from an earlier write,
        // so it is rejected instead of being mixed into this result.
        if (buffer.start != buffer.offset)
            throw IllegalArgumentException("Buffer previously used and had not been reset.")

        val output = ProtostuffOutput(buffer)
        try {
            schema.writeTo(output, data)
        } catch (e: IOException) {
            throw RuntimeException(
                    "Serializing to a byte array threw an IOException " +
                            "(should never happen).", e)
        }

        var current : LinkedBuffer? = buffer
        // The result is sized from output.size, then each segment's used range from start to
        // offset is copied in chain order. For example, segments holding 10 and 4 bytes fill
        // result[0..9] and result[10..13].
        val result = ByteArray(output.size)
        var offset = 0
        // 依次拷贝链表中每段缓冲区的有效数据
        while (current != null) {
            val length = current.offset - current.start
            if (length > 0) {
                System.arraycopy(current.buffer, current.start, result, offset, length)
                offset += length
            }
            current = current.next
        }

        return result
    }
}
