/*
 * Measures one recommendation request, from its start through its response to the component
 * refresh, and reports the timings together with network statistics. trackRecRequestStart stamps
 * the start. trackRecRequestEnd stamps the end and copies header and mtop statistics into
 * monitorData. trackComponentRefresh computes render costs and calls triggerReport, which sends
 * the map to ISearchSLSService. All values build up in monitorData, which is never cleared, so
 * each report also carries the context values set through the setters and the last values of
 * earlier requests.
 */
package com.alibaba.wireless.guess.cyberv2.monitor

import android.os.SystemClock

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor
import com.alibaba.wireless.guess.monitor.LoggerUtil
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.net.NetResult

import java.util.HashMap

open class RecommendBaseMonitor : IHomeRecommendMonitor {
    // 首页Data监控
    private var requestStartTime: Long = 0
    private var requestEndTime: Long = 0
    private var renderFinish: Long = 0
    /**
     * Passed to the SLS service with each report; TAG is the separate log tag.
     */
    val tag: String = "IndexMonitor2025"

    /**
     * Subclasses override this value; it is written under pageType at every report.
     */
    protected open val pageType: String = "other"

    protected val monitorData: HashMap<String, String?> = HashMap<String, String?>()

    private var spmc: String = ""
    private var scene: String = ""
    private var appABParams: String = ""
    private var prerender: String = ""

    fun getSpmc(): String {
        return spmc
    }

    /**
     * Each setter keeps the field and the monitorData entry in step, so the value goes out in
     * every later report.
     */
    fun setSpmc(spmc: String) {
        this.spmc = spmc
        monitorData.put(MonitorValuePool.SPMC, spmc)
    }

    fun getScene(): String {
        return scene
    }

    fun setScene(scene: String) {
        this.scene = scene
        monitorData.put(MonitorValuePool.SCENE, scene)
    }

    fun getAppABParams(): String {
        return appABParams
    }

    fun setAppABParams(appABParams: String) {
        this.appABParams = appABParams
        monitorData.put(MonitorValuePool.APP_AB_PARAMS, appABParams)
    }

    fun isPrerender(): String {
        return prerender
    }

    fun setPrerender(prerender: String) {
        this.prerender = prerender
        monitorData.put(MonitorValuePool.IS_PRERENDER, prerender)
    }

    override fun trackRecPrefetchStart() {
        // do nothing
    }

    override fun trackRecRequestStart() {
        requestStartTime = SystemClock.uptimeMillis()
    }

    /**
     * Requires a prior trackRecRequestStart and a non-null result; otherwise the call only logs
     * and leaves requestEndTime as it was, so no later refresh reports either.
     */
    override fun trackRecRequestEnd(map: MutableMap<Any?, Any?>?, result: NetResult?) {
        if (this.requestStartTime <= 0) {
            Log.d(TAG, "trackRecRequestEnd: not event start")
            return
        }
        if (result == null) {
            Log.d(TAG, "trackRecRequestEnd: no net result")
            return
        }
        requestEndTime = SystemClock.uptimeMillis();
        // For example, a start at 1000 and an end at 1300 store endRequest "300".
        monitorData.put(MonitorValuePool.END_REQUEST, (requestEndTime - requestStartTime).toString())
        extractNetData(result);
    }

    /**
     * Runs only after a response has been recorded. Continuing the example, a finish at 1500 gives
     * renderCost 200 and refreshCost 500, with allCost equal to refreshCost.
     */
    open fun trackComponentRefresh() {
        if (this.requestEndTime <= 0) {
            Log.d(TAG, "trackComponentUpdate: response not even return")
            return
        }
        renderFinish = SystemClock.uptimeMillis();
        monitorData.put(MonitorValuePool.RENDER_COST, (renderFinish - requestEndTime).toString())
        monitorData.put(MonitorValuePool.REFRESH_COST, (renderFinish - requestStartTime).toString())
        monitorData.put(MonitorValuePool.ALL_COST, (renderFinish - requestStartTime).toString())
        triggerReport();
        // Clearing the end time makes a second refresh without a new response return early instead
        // of reporting twice. requestStartTime is kept.
        requestEndTime = 0
    }

    protected fun triggerReport() {
        monitorData.put(MonitorValuePool.PAGE_TYPE, this.pageType)
        if (Global.isDebug()) {
            com.alibaba.wireless.core.util.Log.i(
                TAG,
                "triggerReport: " + JSON.toJSONString(monitorData)
            )
        }
        // With no registered service the data is dropped silently, but it stays in monitorData.
        val service =
            ServiceManager.get(ISearchSLSService::class.java) as ISearchSLSService?
        if (service == null) {
            return
        }
        service.iR(tag, monitorData)
    }

    fun extractNetData(result: NetResult) {
        // Each extra field is stored as its toString(), so a null value becomes the text "null".
        val map = with(LoggerUtil) { result.getMonitorFieldMap() }
        if (map != null) {
            for (key in map.keys) {
                monitorData.put(key, map[key].toString())
            }
        }

        // For each header, the first value is used, or "" if the header or its list is missing.
        monitorData.put(MonitorValuePool.S_RT, if (result.headerFields?.get("s-rt")?.firstOrNull()==null) "" else result.headerFields?.get("s-rt")?.firstOrNull()?.toString())
        monitorData.put(MonitorValuePool.TRACE_ID, if (result.headerFields?.get("x-eagleeye-id")?.firstOrNull()==null) "" else result.headerFields?.get("x-eagleeye-id")?.firstOrNull()?.toString())
        monitorData.put(MonitorValuePool.EAGLEEYE_ID, if (result.headerFields?.get("x-eagleeye-id")?.firstOrNull()==null) "" else result.headerFields?.get("x-eagleeye-id")?.firstOrNull()?.toString())
        monitorData.put(MonitorValuePool.BIN_LENGTH, if (result.headerFields?.get("x-bin-length")?.firstOrNull()==null) "" else result.headerFields?.get("x-bin-length")?.firstOrNull()?.toString())
        // When mtopStat or a nested stat is absent, the safe call yields null and toString()
        // stores the text "null".
        monitorData.put(MonitorValuePool.REC_DATA_TIME, result.mtopStat?.netStats?.recDataTime.toString())
        monitorData.put(MonitorValuePool.MTOP_TOTAL_TIME, result.mtopStat?.totalTime.toString())
        monitorData.put(MonitorValuePool.JSON_PARSE_TIME, result.mtopStat?.rbStatData?.jsonParseTime.toString())
        monitorData.put(MonitorValuePool.FIRST_DATA_TIME, result.mtopStat?.netStats?.firstDataTime.toString())
        monitorData.put(MonitorValuePool.DATA_SPEED, result.mtopStat?.netStats?.dataSpeed.toString())
        monitorData.put(MonitorValuePool.WAIT_EXECUTE_TIME, result.mtopStat?.waitExecuteTime.toString())
        monitorData.put(MonitorValuePool.WAIT_CALLBACK_TIME, result.mtopStat?.waitCallbackTime.toString())
        monitorData.put(MonitorValuePool.IS_PREFETCH, result.mtopStat?.isPrefetch.toString())
        // Must run after FIRST_DATA_TIME and S_RT are set above. If either is missing or not
        // numeric, subs returns null and the stored text is "null".
        monitorData.put(MonitorValuePool.RTT, subs(monitorData.get(MonitorValuePool.FIRST_DATA_TIME), monitorData.get(MonitorValuePool.S_RT)).toString())
    }

    protected fun getRequestStartTime(): Long {
        return requestStartTime
    }

    protected fun setRequestStartTime(requestStartTime: Long) {
        this.requestStartTime = requestStartTime
    }

    protected fun getRequestEndTime(): Long {
        return requestEndTime
    }

    protected fun setRequestEndTime(requestEndTime: Long) {
        this.requestEndTime = requestEndTime
    }

    protected fun getRenderFinish(): Long {
        return renderFinish
    }

    protected fun setRenderFinish(renderFinish: Long) {
        this.renderFinish = renderFinish
    }

    companion object {
        const val TAG: String = "RecommendBaseMonitor"

        /**
         * Subtracts two decimal strings as longs, for example "180" minus "60" gives "120". It
         * returns null if either input is null, and logs and returns null if either cannot be
         * parsed.
         */
        fun subs(first: String?, second: String?): String? {
            if (first == null) {
                return null
            }
            if (second == null) {
                return null
            }
            try {
                return (java.lang.Long.parseLong(first) - java.lang.Long.parseLong(second)).toString()
            } catch (e: NumberFormatException) {
                com.alibaba.wireless.core.util.Log.i("RecommendBaseMonitor", "invalid data type " + first + " - " + second)
                return null
            }
        }
    }
}
