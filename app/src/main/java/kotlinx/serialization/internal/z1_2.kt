/*
 * A growable Int buffer that returns its contents as a UIntArray. The count starts at the input
 * length, and capacity is raised to at least 10 when the buffer is built.
 */
package kotlinx.serialization.internal

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@PublishedApi
internal class z1_2(bufferWithData: IntArray) : k1_2<UIntArray>() {
    private var a: IntArray = bufferWithData
    private var b: Int = bufferWithData.size

    init {
        b(10)
    }

    override fun d(): Int = b
    override fun b(requiredCapacity: Int) {
        if (a.size < requiredCapacity) {
            // A size-3 array asked for 10 grows to max(6, 10) = 10; a size-8 array asked for 9
            // grows to 16.
            a = a.copyOf(a.size.times(2).coerceAtLeast(requiredCapacity))
        }
    }

    override fun a(): UIntArray = a.copyOf(b).asUIntArray()

}
