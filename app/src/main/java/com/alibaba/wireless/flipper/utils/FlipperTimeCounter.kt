/*
 * Measures elapsed wall-clock milliseconds for named traces. Each thread keeps its own map from
 * trace name to start time, so a trace started on one thread can't be ended on another. Calls go
 * start, then any pause and resume pairs, then end or endAndLog, which removes the entry.
 */
package com.alibaba.wireless.flipper.utils

import android.util.Log
import com.alibaba.wireless.core.util.Global

object FlipperTimeCounter {
    /**
     * Returned by pause and end when the trace has no entry on the calling thread.
     */
    const val NOT_START = -1L
    /**
     * initialValue gives each thread a fresh empty map on its first get, so one thread's traces
     * never appear in another's.
     */
    private val tracesLocal = object : ThreadLocal<LinkedHashMap<String, Long>>() {
        override fun initialValue(): LinkedHashMap<String, Long> {
            return LinkedHashMap()
        }
    }

    fun start(traceName: String): Long {
        val traces = tracesLocal.get()
        val startTime = traces?.get(traceName)
        // A second start on a running trace keeps the first time, so repeated starts measure from
        // the earliest one.
        if (startTime != null) {
            return startTime
        }
        val now = System.currentTimeMillis()
        traces?.put(traceName, now)
        return now
    }

    // Replaces the stored start time with the elapsed time so far.
    fun pause(traceName: String): Long {
        var costTime = NOT_START
        tracesLocal.get()?.let {
            val startTime = it[traceName]
            if (startTime != null) {
                costTime = System.currentTimeMillis() - startTime
                it[traceName] = costTime
            }
        }
        return costTime
    }

    // Turns a paused elapsed time back into a shifted start time.
    fun resume(traceName: String): Long {
        val traces = tracesLocal.get()
        val startTime = traces?.get(traceName) ?: NOT_START
        // Example: started at 1000 and paused at 1500, the map holds 500. Resuming at 2000 stores
        // 1500, so an end at 2200 returns 700.
        val costTime = System.currentTimeMillis() - startTime
        traces?.put(traceName, costTime)
        return costTime
    }

    fun end(traceName: String): Long {
        val endTime = System.currentTimeMillis()
        tracesLocal.get()?.let {
            val startTime = it[traceName]
            if (startTime != null) {
                val costTime = endTime - startTime
                // Removing the entry lets a later start begin a fresh measurement under the same
                // name.
                it.remove(traceName)
                return costTime
            }
        }
        return NOT_START
    }

    fun endAndLog(traceName: String, msg: String) {
        val costTime = FlipperTimeCounter.end(traceName)
        // The entry is ended and removed in every build; only the log line depends on debug mode,
        // and it uses the trace name as its tag.
        if (Global.isDebug()) {
            Log.d(traceName, "$msg costTime=${costTime}ms")
        }
    }
}
