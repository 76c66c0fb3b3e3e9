/*
 * Forwards error-carrying spans to HomePageConanReporter, but only after a preference switch, a
 * random sample check and CommonUtil.isEnabled all pass. The report map is built at once by
 * FalcoUtReportHelper, yet sending is deferred: each accepted span registers its own listener with
 * HomeApmMonitor, and the map copy is posted 3600 ms after onHomeInteractive runs.
 */
package com.alibaba.wireless.home.falco

import android.os.Handler
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor
import com.alibaba.wireless.util.CommonUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.analysis.v3.FalcoBusinessSpan
import kotlin.random.Random
import storage.CacheStore as PrefsStore
import sampling.SampleGate

/**
 * Reports sampled Falco spans that carry an error to Conan once the home page is interactive.
 */
object FalcoConanReporter {

    const val TAG = "FalcoConanReporter"
    const val DEFAULT_SAMPLE_RATE = "0.00005"

    fun reportSpanToConan(span: FalcoBusinessSpan?) {
        if (span == null) return

        if (!PrefsStore.preferences().getBoolean("enable_conan_reporter", true)) {
            return
        }

        if (!shouldSample()) return

        if (!CommonUtil.isEnabled()) return

        val errorMsg = span.tags()["errorMsg"]?.toString() ?: ""
        // A missing errorMsg tag becomes "" and is dropped, as is the exact message
        // "recComponentData is null".
        if (!(errorMsg.isNotEmpty() && errorMsg != "recComponentData is null")) {
            return
        }

        val map = FalcoUtReportHelper.getSpanReportMap(span)
        val listener = object : HomeApmMonitor.HomeInteractiveListener {
            override fun onHomeInteractive() {
                val handler: Handler = Handler_.obtainHandler(false)
                // Report a while after the home page became interactive
                handler.postDelayed(Runnable { HomePageConanReporter.sopReport(HashMap(map)) }, 3600)
            }
        }

        HomeApmMonitor.getInstance().addHomeInteractiveListener(listener)
    }

    fun shouldSample(): Boolean {
        // When SampleGate.shouldSkip() is true, the random draw is bypassed and every span passes.
        if (!SampleGate.shouldSkip()) {
            val randomNumber = Random.nextDouble()
            val rateStr =
                PrefsStore.preferences().getString("conan_reporter_sample_rate", DEFAULT_SAMPLE_RATE)
            // An unparsable rate such as "abc" falls back to 0.00005, about one pass in 20,000.
            // nextDouble is in [0, 1), so a rate of 1 or more always passes and 0 or less never
            // does.
            val rate = rateStr?.toDoubleOrNull() ?: DEFAULT_SAMPLE_RATE.toDouble()
            return randomNumber < rate
        }
        return true
    }
}
