/*
 * Wraps a counter as an on/off flag: setActive stores 1 or 0 in its count, and isActive reads the
 * counter's own view of that state.
 */
package app.collect

import app.counter.ActiveCounter

/**
 * 开关标志：以原子计数器的 1/0 表示是否激活
 */
class ActiveFlag(active: Boolean) {
    val counter = ActiveCounter()

    init {
        setActive(active)
    }

    fun setActive(active: Boolean) {
        counter.count.set(if (active) 1 else 0)
    }

    fun isActive(): Boolean {
        return counter.isActive
    }
}
