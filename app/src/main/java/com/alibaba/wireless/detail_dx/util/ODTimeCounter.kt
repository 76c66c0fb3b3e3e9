/*
 * Keeps named wall-clock timers in a per-thread map, so a trace must be started and ended on the
 * same thread.
 */
package com.alibaba.wireless.detail_dx.util

/**
 * 记录耗时
 */
object ODTimeCounter {
    private val tracesLocal = object : ThreadLocal<LinkedHashMap<String, Long>>() {
        // Each thread gets its own insertion-ordered map the first time it asks for one.
        override fun initialValue() = LinkedHashMap<String, Long>()
    }

    fun start(traceName: String): Long {
        val traces = tracesLocal.get()
        // Starting a trace that is already running keeps and returns the first start time instead
        // of resetting it.
        return traces?.get(traceName) ?: System.currentTimeMillis().also {
            traces?.put(traceName, it)
        }
    }

    fun pause(traceName: String): Long {
        val traces = tracesLocal.get()
        val beginTime = traces?.get(traceName)
        if (beginTime != null) {
            return (System.currentTimeMillis() - beginTime).also {
                traces?.put(traceName, it)
            }
        }

        return 0
    }

    /**
     * 获取 start 到 end 的耗时，中间 pause 的不算
     */
    fun resume(traceName: String): Long {
        val traces = tracesLocal.get()

        val beginTime = traces?.get(traceName) ?: 0L
        val cost = System.currentTimeMillis() - beginTime
        traces?.put(traceName, cost)
        return cost
    }

    fun end(traceName: String): Long {
        val endTime = System.currentTimeMillis()
        val traces = tracesLocal.get()
        val beginTime = traces?.get(traceName)

        // An unknown or already ended trace yields 0; a trace that is found is removed, so the
        // same name can be started again.
        if (beginTime != null) {
            val cost = endTime - beginTime
            traces?.remove(traceName)
            return cost
        }

        return 0
    }
}
