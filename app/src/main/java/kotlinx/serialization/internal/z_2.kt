/*
 * The same buffer scheme for doubles: the count is the input length, capacity doubles or jumps to
 * the requested size, and a() returns a copy trimmed to the count.
 */
package kotlinx.serialization.internal

import kotlin.PublishedApi

@PublishedApi
internal class z_2(bufferWithData: DoubleArray) : k1_2<DoubleArray>() {
    private var a: DoubleArray = bufferWithData
    private var b: Int = bufferWithData.size

    init {
        b(10)
    }

    override fun d(): Int = b
    override fun a(): DoubleArray = a.copyOf(b)
    override fun b(requiredCapacity: Int) {
        if (a.size < requiredCapacity) {
            a = a.copyOf(a.size.times(2).coerceAtLeast(requiredCapacity))
        }
    }
}
