/*
 * Measures elapsed nanoseconds per named trace. Each thread keeps its traces in its own map, so
 * the same name used on two threads does not clash. startTrace records a start time, and endTrace
 * returns the duration and forgets the trace. pauseTrace and resumeTrace replace the stored start
 * time with the elapsed time and back again.
 */
package com.alibaba.wireless.bobo.monitor

import java.util.LinkedHashMap

object BoBoTrace {

	public const val EVENT_LIVE_SWITCH = "com.alibaba.wireless.live.LiveSwitch"
	public const val EVENT_LIVE_INIT = "com.alibaba.wireless.live.LiveInit"
	public const val EVENT_LIVE_LIVE_H5 = "com.alibaba.wireless.live.LiveH5"
	public const val EVENT_LIVE_LIVE_FIRST_RENDER = "com.alibaba.wireless.live.LiveFirstRender"

	/**
	 * initialValue gives each thread an empty map on its first get.
	 */
	private val tracesLocal = object : ThreadLocal<LinkedHashMap<String, Long>>() {
		override fun initialValue(): LinkedHashMap<String, Long> {
			return LinkedHashMap<String, Long>()
		}
	}

	public fun startTrace(traceName: String): Long {
		val traces = tracesLocal.get()
		val startTime = traces?.get(traceName)
		// Starting a trace that is already running keeps and returns the original start time
		// instead of restarting it.
		if (startTime != null) {
			return startTime
		} else {
			val nanoTime = System.nanoTime()
			traces?.set(traceName, nanoTime)
			return nanoTime
		}
	}

	// Stores the elapsed time so far; resumeTrace turns it back into a start time.
	public fun pauseTrace(traceName: String): Long {
		val traces = tracesLocal.get()
		val startTime = traces?.get(traceName)
		if (startTime != null) {
			val nanoTime = System.nanoTime() - startTime
			traces?.set(traceName, nanoTime)
			return nanoTime
		} else {
			return 0L
		}
	}

	public fun resumeTrace(traceName: String): Long {
		val traces = tracesLocal.get()
		// A missing trace counts as 0 elapsed, so resuming it stores the current time, like a
		// fresh start.
		val startTime = traces?.get(traceName)?:0L
		// Subtracting the stored elapsed time from now gives a start time shifted back by it. For
		// example, a trace paused at 30 ns elapsed and resumed at time 1000 stores 970, so
		// endTrace at 1050 returns 80.
		val nanoTime = System.nanoTime() - startTime
		traces?.set(traceName, nanoTime)
		return nanoTime
	}

	public fun endTrace(traceName: String): Long {
		val nanoTime = System.nanoTime()
		val traces = tracesLocal.get()
		val startTime = traces?.get(traceName)
		if (startTime != null) {
			val duration = nanoTime - startTime
			// Removing the entry lets the same name be started fresh later.
			traces.remove(traceName)
			return duration
		}
		// 0 is returned for a trace that was never started on this thread.
		return 0L
	}

}
