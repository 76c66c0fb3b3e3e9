/*
 * Flattens a finished span into a string map and sends it as a UT custom event. `ConanReporter`
 * reuses the same map as its span tags.
 */
package report

import android.os.Process
import com.alibaba.wireless.ut.DataTrack
import com.taobao.analysis.v3.FalcoBusinessSpan
import logging.AppLog

class UtReporter {
    private val eventName = "FlUtReport"

    companion object SpanMapper {
        /**
         * This is computed once per process, when the companion is first used. Every span reported
         * in the process therefore shares the same pid@hash@time id.
         */
        val lifecycleId = Process.myPid().toString() + "@" + hashCode() + "@" + System.currentTimeMillis()

        fun toTagMap(span: FalcoBusinessSpan): HashMap<String, String> {
            val result = HashMap<String, String>()
            result["fl_lifecycleId"] = lifecycleId
            span.tags().entries.forEach { entry ->
                val key = entry.key
                val value = entry.value?.toString() ?: ""
                // Keys "_x" and "x" both become "fl_x", and the entry seen later overwrites the
                // earlier one.
                if (key.startsWith("_")) {
                    result["fl$key"] = value
                } else {
                    result["fl_$key"] = value
                }
            }
            // These fixed fields are written after the tags, so they override tags named module,
            // operation, scene, endTime or falcoId.
            result["fl_module"] = span.module
            result["fl_operation"] = span.operationName()
            result["fl_scene"] = span.scene
            result["fl_endTime"] = span.finishTime().toString()
            // The duration is the finish time minus the start time, so the span must already be
            // finished, as `traceSpanEnd` ensures.
            result["fl_duration"] = (span.finishTime() - span.startTime()).toString()
            val conanId = span.context()?.toTraceId() ?: ""
            result["fl_falcoId"] = conanId
            return result
        }
    }

    fun reportSpan(span: FalcoBusinessSpan?) {
        span ?: return
        val spanTag = SpanMapper.toTagMap(span)
        AppLog.logDebug("FalcoUtReportHelper", spanTag.toString())
        // The event is sent under the span's module with the fixed event name FlUtReport.
        DataTrack.getInstance().customEvent(span.module, eventName, spanTag)
    }
}
