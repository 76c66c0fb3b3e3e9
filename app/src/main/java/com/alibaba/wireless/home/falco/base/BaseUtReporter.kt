package com.alibaba.wireless.home.falco.base

import android.os.Process
import com.alibaba.wireless.ut.DataTrack
import com.taobao.analysis.v3.FalcoBusinessSpan
import logging.DebugLog

open class BaseUtReporter {

    /**
     * Sent as the UT custom event arg1 for every span from this reporter.
     */
    var arg1: String = "FlUtReport"
        set(value) {
            field = value
        }

    fun reportSpan(span: FalcoBusinessSpan?) {
        if (span == null) {
            return
        }

        val spanReportMap = getSpanReportMap(span)

        DebugLog.info("FalcoUtReportHelper", spanReportMap.toString())

        val utPage = span.module
        DataTrack.getInstance().customEvent(
            utPage,
            arg1, spanReportMap
        )
    }

    companion object {
        /**
         * Built once per process from pid, hash and start time, so all spans of one launch share
         * it.
         */
        var lifecycleId: String = "${Process.myPid()}@${BaseUtReporter.hashCode()}@${System.currentTimeMillis()}"
        fun getSpanReportMap(span: FalcoBusinessSpan): HashMap<String, String> {
            val result = HashMap<String, String>()
            result.put("fl_" + "lifecycleId", lifecycleId)
            span.tags().forEach { it ->
            // key 已以下划线开头时只补 fl 前缀
                if (it.key.startsWith("_")) {
                    result.put("fl" + it.key, it.value?.toString() ?: "")
                }else {
                    result.put("fl_" + it.key, it.value?.toString() ?: "")
                }
            }
            // Written after the tags, so these fixed fields win over tags with names like module
            // or duration.
            result.put("fl_" + "module", span.getModule())
            // 设置operationName为 操作类型 比如:首页加载
            result.put("fl_" + "operation", span.operationName())
            result.put("fl_" + "scene", span.getScene())
            result.put("fl_" + "endTime", span.finishTime().toString())
            result.put(
                "fl_" + "duration", (span.finishTime() - span.startTime()).toString()
            )
            return result
        }
    }
}
