/*
 * Records timestamps for the stages of opening the search result page and sends them once as a
 * single report through ISearchSLSService. The stages are route start, page init, an optional
 * prefetch, main request start and end, and list render start and end. Each SearchMonitor callback
 * stores System.currentTimeMillis() in a field, and trackMainInterfaceFetchEnd also copies
 * response headers and mtopStat values as strings. When the list finishes rendering,
 * trackListRenderEnd calls reportTimings, which derives costs from the stored times, adds
 * VmOptimizer's memory report and sets the reported flag. After that flag is set, every track
 * method returns early, so an instance measures only its first search.
 */
package app.search.log

import android.content.Intent
import android.widget.Toast
import app.obbevio.VmOptimizer
import app.obbevio.GcStatsCache
import app.search.SearchPrefetcher
import app.share.intent.ShareKeywordParser
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.search.observable.SearchMonitor
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.watcher.page.PageTracker
import logging.AppLog
import logging.GlobalFlags
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import service.ServiceLocator
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 搜索首页各阶段耗时统计，列表首次渲染完成后汇总上报一次
 */
class SearchTimingMonitor : SearchMonitor {
    /**
     * All timestamps are epoch milliseconds, and 0 means the stage was not seen; reportTimings
     * tests this for preFetchStartTime and trackListRenderEnd tests it for routeStartTime.
     */
    private var preFetchStartTime = 0L
    private var routeStartTime = 0L
    private var mainFetchStartTime = 0L
    private var mainFetchEndTime = 0L
    private var listRenderStartTime = 0L
    private var listRenderEndTime = 0L
    /**
     * Holds a duration, not a timestamp: the milliseconds from routeStart to trackInitCyberT.
     */
    private var initPageTime = 0L

    /**主接口请求耗时（fetchStart 到 fetchEnd） */
    private var endRequestPrefetchCost = 0L

    /**服务端过程耗时*/
    private var serverCost = 0L
    /**
     * Becomes true only when the main response body is a MainDataResponse, and is reported both as
     * newRenderEngine and inside appABParams.
     */
    private var renderEngineEnabled = false
    /**
     * Once true, every track method returns early. It is set after reportTimings reaches its end,
     * or when an h5List render ends.
     */
    private val reported = AtomicBoolean(false)
    /**
     * Makes trackListRenderStart keep only the first render start time; nothing resets it.
     */
    private val listRenderStarted = AtomicBoolean(false)
    private var keyword: String = ""

    /**
     * Stays "0" until the main response arrives, then holds the s-rt header text, or "null" when
     * that header is absent, because toString is applied to the nullable value.
     */
    private var serverRt: String = "0"

    private var eagleeyeId = ""

    private var traceId= ""

    private var protocolType = ""

    private var binLength = ""

    /**
     * 服务端返回的优化参数
     */
    private var optimizeParams=""


    /**
     * Shorthand for log with no custom content.
     */
    private fun logStage(stageName: String, stageTimeStamp: Long, cost: Long) {
        log(stageName, stageTimeStamp, cost, "")
    }

    /**
     * Logs nothing in non-debuggable builds. A zero cost and blank custom content are left out, so
     * logStage("routeStart", t, 0) prints only the name and timestamp.
     */
    private fun log(stageName: String, stageTimeStamp: Long, cost: Long, customContent: String) {
        if (!GlobalFlags.isDebuggable()) {
            return
        }
        val sb = StringBuilder()
        sb.append("stageName = $stageName")
        sb.append(" | ")
        sb.append("stageTimeStamp = $stageTimeStamp")
        if (cost != 0L) {
            sb.append(" | ")
            sb.append("cost = $cost")
        }
        if (!customContent.isBlank()) {
            sb.append(" | ")
            sb.append("customContent = $customContent")
        }
        AppLog.logDebug("SearchMonitor2025 - ", sb.toString())
    }


    /**
     * 上报业务日志
     */
    private fun reportTimings(
        verticalProductFlag: String?=null,
        tabCode: String?=null
    ) {
        // For example, a route start at 1000 and a list render end at 1800 give allCost 800. With
        // a main request cost of 300, renderCost is 500.
        val endToEndCost = listRenderEndTime - routeStartTime
        val reportParams = mutableMapOf<String, String>()
        reportParams["initPage"] = initPageTime.toString()
        reportParams["endRequestPrefetch"] = endRequestPrefetchCost.toString()
        // Measured from the prefetch start when one was recorded, otherwise from the main fetch
        // start.
        reportParams["endRequest"] = (mainFetchEndTime - (if (preFetchStartTime != 0L) preFetchStartTime else mainFetchStartTime)).toString()
        reportParams["serverCost"] = serverCost.toString()
        reportParams["s_rt"] = serverRt
        reportParams["eagleeyeId"] = eagleeyeId
        reportParams["traceId"] = traceId
        reportParams["protocolType"] = protocolType
        reportParams["bin_length"] = binLength
        reportParams["allCost"] = (endToEndCost).toString()
        reportParams["renderCost"] = (endToEndCost - endRequestPrefetchCost).toString()
        reportParams["recDataTime"] = recDataTime
        reportParams["mtopTotalTime"] = mtopTotalTime
        reportParams["jsonParseTime"] = jsonParseTime
        reportParams["firstDataTime"] = firstDataTime
        reportParams["dataSpeed"] = dataSpeed
        reportParams["waitExecuteTime"] = waitExecuteTime
        reportParams["waitCallbackTime"] = waitCallbackTime
        reportParams["rtt"] = rtt
        reportParams["optimizeParams"]= optimizeParams
        reportParams["keyword"] = keyword
        // Packs the four flags into name@value pairs joined by ^, alongside the separate keys
        // written below.
        reportParams["appABParams"] =
            "newRenderEngine@${renderEngineEnabled}^gcDelay@${VmOptimizer.gcTriggered}^jitDelay@${VmOptimizer.jitTriggered}^prefetchPic@${SearchPrefetcher.isPrefetched()}"
        reportParams["gcDelay"] = VmOptimizer.gcTriggered.toString()
        reportParams["jitDelay"] = VmOptimizer.jitTriggered.toString()
        reportParams["newRenderEngine"] = renderEngineEnabled.toString()
        reportParams["pageType"] = "index"
        reportParams["prefetchPic"] = SearchPrefetcher.isPrefetched().toString()
        reportParams["verticalProductFlag"] = verticalProductFlag ?: ""
        reportParams["tabCode"] = tabCode ?: ""
        reportParams["isPrefetch"] = isPrefetch
        // The memory keys from VmOptimizer are added last, so any key they share with the entries
        // above replaces that entry.
        val vmMemoryInfo: HashMap<String, String> = VmOptimizer.buildReport()
        reportParams.putAll(vmMemoryInfo)
        // Debug builds also show the totals and the prefetch value as a toast.
        if (GlobalFlags.isDebuggable()) {
            ToastUtils.showToastSafe(
                Toast.LENGTH_SHORT,
                "本次搜索首页可交互耗时为：${reportParams["allCost"]} ms " + ",渲染耗时：${reportParams["renderCost"]} ms," + "预请求: ${isPrefetch}",
                true
            )
        }
        ServiceLocator.get<ISearchSLSService>(ISearchSLSService::class.java).iR(
            "SearchMonitor2025",
            reportParams
        )
        log("SearchTimeProfile", 0L, 0L, reportParams.toString())
        PageTracker.saveApmTimeIfNeed("search", HashMap<String, Any>(reportParams))
        // Reached only after iR returns. If any step above throws, the flag stays false and a
        // later trackListRenderEnd can build the report again.
        reported.set(true)
        GcStatsCache.getInstance().clear()
    }



    override fun routeStart(intent: Intent) {
        if (!reported.get()) {
            routeStartTime = System.currentTimeMillis()
            // The keyword falls back to an empty string when the parser returns null.
            keyword = ShareKeywordParser.getKeywordFromIntent(intent) ?: ""
            logStage("routeStart", routeStartTime, 0L)
        }
    }

    override fun trackInitCyberT() {
        if (!reported.get()) {
            val time = System.currentTimeMillis()
            // If routeStart was never seen, routeStartTime is 0 and the result is the raw current
            // time.
            initPageTime = time - routeStartTime
            logStage("initCyberT", time, initPageTime)
        }
    }

    override fun trackListRenderEnd(
        type: String,
        verticalProductFlag: String?,
        tabCode: String?
    ) {
        if (!reported.get()) {
            // An H5 list ends measurement with no report at all: the flag is set and nothing is
            // uploaded.
            if (type == "h5List") {
                reported.set(true)
                return
            }
            listRenderEndTime = System.currentTimeMillis()
            logStage("listRenderEnd", listRenderEndTime, listRenderEndTime - listRenderStartTime)
            // Without a route start there is no base for allCost, so no report is sent. Reported
            // stays false, so a later render end can still report.
            if (routeStartTime == 0L) {
                return
            }
            try {
                reportTimings(
                    verticalProductFlag,
                    tabCode
                )
            } catch (th: Exception) {
                // Catches failures from reportTimings so that the tracking call never throws into
                // its caller.
                AppLog.errorText("SearchMonitor2025", "report or average calculate error: ${th.message}")
            }
        }
    }

    override fun trackListRenderStart() {
        // Only the first call after creation records a start time.
        if (!listRenderStarted.get()) {
            if (!reported.get()) {
                listRenderStarted.set(true)
                listRenderStartTime = System.currentTimeMillis()
            }
        }
    }

    //#region MTOP 网络统计数据
    private var recDataTime = ""
    private var mtopTotalTime = ""
    private var jsonParseTime = ""
    private var firstDataTime = ""
    private var dataSpeed = ""
    private var waitExecuteTime = ""
    private var waitCallbackTime = ""
    //#endregion

    /**首包时间减去服务端 s-rt */
    private var rtt = ""

    /**额外标记是否走了预请求 */
    private var isPrefetch = ""

    /**
     * Records the end time and the request cost since trackMainInterfaceFetchStart, then copies
     * header and mtopStat values. String templates turn missing values into the text "null".
     */
    override fun trackMainInterfaceFetchEnd(
        response: MtopResponse?,
        bod: BaseOutDo?
    ) {
        try {
            if (!reported.get()) {
                mainFetchEndTime = System.currentTimeMillis()
                // If fetchStart was never called, mainFetchStartTime is 0 and the cost equals the
                // raw timestamp.
                endRequestPrefetchCost = (mainFetchEndTime - mainFetchStartTime)
                eagleeyeId = response?.headerFields?.get("x-eagleeye-id")?.getOrNull(0).toString()
                serverRt = response?.headerFields?.get("s-rt")?.getOrNull(0).toString()

                /**网络相关的统计数据 */
                recDataTime = "${response?.mtopStat?.netStats?.recDataTime}"
                mtopTotalTime = "${response?.mtopStat?.totalTime}"
                jsonParseTime = "${response?.mtopStat?.rbStatData?.jsonParseTime}"
                firstDataTime = "${response?.mtopStat?.netStats?.firstDataTime}"
                dataSpeed = "${response?.mtopStat?.netStats?.dataSpeed}"
                waitExecuteTime = "${response?.mtopStat?.waitExecuteTime}"
                waitCallbackTime = "${response?.mtopStat?.waitCallbackTime}"
                protocolType = "${response?.headerFields?.get("x-protocol")?.getOrNull(0)}"
                binLength = "${response?.headerFields?.get("x-bin-length")?.getOrNull(0)}"
                isPrefetch = "${response?.mtopStat?.isPrefetch}"
                // rtt is computed only when both values are present and not "null". For example,
                // firstDataTime "120" and s-rt "45" give "75". A value that is not an integer
                // makes toInt throw, and the catch below then skips the rest, so traceId and the
                // other MainDataResponse fields are left unset.
                if (firstDataTime.isNotEmpty()) {
                    if (serverRt.isNotEmpty() && "null" != firstDataTime && "null" != serverRt) {
                        rtt = (firstDataTime.toInt() - serverRt.toInt()).toString()
                    }
                }
                // serverCost, traceId and optimizeParams are overwritten only when the response
                // carries them.
                if(bod is MainDataResponse){
                    bod.data?.innerMap?.time?.let {
                        serverCost = it.toLong()
                    }
                    bod.data?.innerMap?.traceId?.let {
                        traceId = it
                    }
                    bod.data?.innerMap?.optimizeParams?.let {
                        optimizeParams = it
                    }
                    renderEngineEnabled = true
                }

                logStage("fetchEnd", mainFetchEndTime, endRequestPrefetchCost)
            }
        } catch (th: Exception) {
            AppLog.errorText("SearchMonitor2025", "主接口统计节点异常，异常信息为：${th.message}")
        }
    }

    /**
     * Sets the base for endRequestPrefetch, and for endRequest when no prefetch start was
     * recorded.
     */
    override fun trackMainInterfaceFetchStart() {
        if (!reported.get()) {
            mainFetchStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Only logs; no time is stored for the prefetch end.
     */
    override fun trackPreFetchEnd() {
        if (!reported.get()) {
            logStage("preFetchEnd", System.currentTimeMillis(), 0L)
        }
    }

    override fun trackPreFetchStart() {
        if (!reported.get()) {
            // Once this is set, endRequest is measured from here instead of from the main fetch
            // start.
            preFetchStartTime = System.currentTimeMillis()
            logStage("preFetchStart", preFetchStartTime, 0L)
        }
    }


}
