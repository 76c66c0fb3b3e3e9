/*
 * Orders subclasses by the DeprecationLevelValue that level() returns, and calls onTie() whenever
 * a comparison finds two levels equal.
 */
package app.track.base

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class OrderedLevel : Comparable<OrderedLevel> {
    abstract fun level(): DeprecationLevelValue
    abstract fun onTie()

    override fun compareTo(other: OrderedLevel): Int {
        val result = level().compareTo(other.level())
        if (result == 0) {
            // Sorting or searching can call compareTo many times, so onTie may run repeatedly for
            // the same pair.
            onTie()
        }
        return result
    }
}
