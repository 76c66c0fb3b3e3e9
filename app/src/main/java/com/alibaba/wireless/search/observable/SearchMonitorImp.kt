/*
 * Records timestamps for a search page's startup stages: route, initCyberT, the main request start
 * and end, the first list render start and end, and an optional prefetch. When the list finishes
 * rendering, it turns them into durations and sends one report of timings, network header values
 * and VM and AB settings through ISearchSLSService. Every tracking method shares the mutable
 * fields below and first checks onceMonitor, so after a report, or after an H5 list, all later
 * calls do nothing. The calls are expected in stage order, but nothing enforces it. A stage that
 * never fires keeps its timestamp at 0, which skews any difference taken from it.
 */
package com.alibaba.wireless.search.observable

import android.content.Intent
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.search.aksearch.init.TemplateDXManager
import com.alibaba.wireless.search.aksearch.util.GCStatsTracker
import com.alibaba.wireless.search.aksearch.util.VMOptUtil
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.watcher.page.PageTracker
import java.util.concurrent.atomic.AtomicBoolean
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

/**
 * 搜索入口监控实现
 * 提供搜索关键监控节点的记录和耗时计算等能力
 */
internal class SearchMonitorImp : SearchMonitor {

    /**
     * H5_LIST is matched against the list type in trackListRenderEnd, and tag names both the debug
     * logs and the uploaded report.
     */
    companion object {
        const val H5_LIST = "h5List"
        const val CYBER_LIST = "belvoZa"
        const val tag = "SearchMonitor2025"
    }

    /**
     * Timestamps are epoch milliseconds from System.currentTimeMillis, and 0 means the stage was
     * never recorded.
     */
    private var startStageTime: Long = 0 //Route节点时间戳
    private var initCyberTStageTime: Long = 0 //initCyberT节点时间戳
    private var fetchStartStageTime: Long = 0 // 请求开始时间戳
    private var fetchEndStageTime: Long = 0 //请求结束时间戳
    private var listRenderStartTime: Long = 0 // 列表第一个投放起始时间戳
    private var listRenderEndTime: Long = 0 //列表第一个投放结束时间戳

    /**
     * These durations are derived from pairs of the timestamps above when each later stage fires.
     */
    private var costRouteToInitCyberT: Long = 0 //路由节点到初始化Cybert的耗时
    private var costFetchStartToEnd: Long = 0 //主接口请求耗时
    private var costListRenderStartToEnd: Long = 0 //列表投放耗时
    /**
     * A nonzero preFetchStartTime replaces the main fetch start as the baseline of the endRequest
     * figure in the report.
     */
    private var preFetchStartTime : Long = 0 //预请求开始时间戳
    private var preFetchEndTime : Long = 0 //预请求结束时间戳

    //是否已完成上报
    private val onceMonitor = AtomicBoolean(false)
    //是否为第一个列表渲染节点
    private val firstListRenderStartFlag = AtomicBoolean(false)

    //搜索词
    private var keyword = ""

    //服务端耗时
    private var serverCost = 0L;

    //x-eagleeye-id响应头
    private var eagleeyeId = "";

    //追踪ID
    private var traceId = ""

    //s-rt响应头
    private var sRT = "0"

    //协议类型
    private var protocolType = ""

    //二进制报文长度
    private var binLength = ""

    //算法参数
    private var optimizeParams = "";

    /**
     * These hold toString results of optional mtop statistics, so a missing value is stored as the
     * text "null" rather than as an empty string.
     */
    private var recDataTime = "";

    private var mtopTotalTime = "";

    private var jsonParseTime = "";

    private var firstDataTime = "";

    private var dataSpeed = "";

    private var waitExecuteTime = "";

    private var waitCallbackTime = "";

    private var rtt = ""

    //是否是预请求
    private var isPrefetch = ""

    //主接口返回MainDataResponse时置为true
    private var newRenderEngine = false;

    override fun trackPreFetchStart() {
        if (!onceMonitor.get()) {
            preFetchStartTime = System.currentTimeMillis();
            log("preFetchStart", preFetchStartTime);
        }
    }
    override fun trackPreFetchEnd() {
        if (!onceMonitor.get()) {
            preFetchEndTime = System.currentTimeMillis();
            log("preFetchEnd", preFetchEndTime);
        }
    }

    /**
     * 首页启动入口 - route
     */
    override fun routeStart(intent: Intent) {
        if (!onceMonitor.get()) {
            startStageTime = System.currentTimeMillis();
            // A missing search key is kept as an empty string so the report never carries null.
            keyword = SearchIntentUtil.getKey(intent) ?: "";
            log("routeStart", startStageTime);
        }
    }

    /**
     * initCyberT完成
     */
    override fun trackInitCyberT() {
        if (!onceMonitor.get()) {
            //计算路由开始到initCyberT的耗时
            initCyberTStageTime = System.currentTimeMillis()
            // If routeStart never ran, startStageTime is 0 and this cost equals the raw timestamp.
            costRouteToInitCyberT = initCyberTStageTime - startStageTime
            log("initCyberT", initCyberTStageTime, costRouteToInitCyberT)
        }
    }

    /**
     * 请求开始
     */
    override fun trackMainInterfaceFetchStart() {
        if (!onceMonitor.get()) {
            fetchStartStageTime = System.currentTimeMillis();
        }
    }

    /**
     * 请求结束
     */
    override fun trackMainInterfaceFetchEnd(
        mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?
    ) {
        try {
            if (!onceMonitor.get()) {
                fetchEndStageTime = System.currentTimeMillis();
                costFetchStartToEnd = fetchEndStageTime - fetchStartStageTime
                // Each header is read as the first value of its list; a missing header or response
                // yields the text "null". An empty list throws, which is caught below.
                sRT = mtopResponse?.headerFields?.get("s-rt")?.get(0).toString()
                eagleeyeId = mtopResponse?.headerFields?.get("x-eagleeye-id")?.get(0).toString()
                protocolType = mtopResponse?.headerFields?.get("x-protocol")?.get(0).toString()
                binLength = mtopResponse?.headerFields?.get("x-bin-length")?.get(0).toString()

                recDataTime = mtopResponse?.mtopStat?.netStats?.recDataTime.toString()

                mtopTotalTime = mtopResponse?.mtopStat?.totalTime.toString()

                jsonParseTime = mtopResponse?.mtopStat?.rbStatData?.jsonParseTime.toString()

                firstDataTime = mtopResponse?.mtopStat?.netStats?.firstDataTime.toString()

                dataSpeed = mtopResponse?.mtopStat?.netStats?.dataSpeed.toString()

                waitExecuteTime = mtopResponse?.mtopStat?.waitExecuteTime.toString()

                waitCallbackTime = mtopResponse?.mtopStat?.waitCallbackTime.toString()

                isPrefetch = mtopResponse?.mtopStat?.isPrefetch.toString();

                // rtt is firstDataTime minus s-rt, for example "120" and "45" give "75".
                // Non-numeric text throws here, and the catch then skips the steps below.
                if(firstDataTime.isNotEmpty()){
                    if(sRT.isNotEmpty() && (firstDataTime != "null") && (sRT != "null")){
                        val rttNum = firstDataTime.toInt() - sRT.toInt()
                        rtt = rttNum.toString()
                    }
                }

                // Only a MainDataResponse fills serverCost, traceId and optimizeParams and sets
                // newRenderEngine; any other response leaves their previous values.
                if (baseOutDo is MainDataResponse) {
                    baseOutDo.data?.innerMap?.time?.let {
                        serverCost = baseOutDo.data?.innerMap?.time?.toLong()!!
                    }
                    baseOutDo.data?.innerMap?.traceId?.let {
                        traceId = baseOutDo.data?.innerMap?.traceId!!
                    }
                    baseOutDo.data?.innerMap?.optimizeParams?.let {
                        optimizeParams = baseOutDo.data?.innerMap?.optimizeParams!!
                    }
                    newRenderEngine = true;
                }

                log("fetchEnd", fetchEndStageTime, costFetchStartToEnd);
            }
        } catch (e: Exception) {
            // Failures are only logged and onceMonitor stays false, so later stages still record.
            Log.e(tag, "主接口统计节点异常，异常信息为：" + e.message)
        }

    }

    /**
     * 列表渲染开始
     */
    override fun trackListRenderStart() {
        // The flag is set once and never cleared, so only the first render start of the page is
        // timed.
        if (!firstListRenderStartFlag.get()) {
            if (!onceMonitor.get()) {
                firstListRenderStartFlag.set(true);
                listRenderStartTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * 列表渲染结束
     */
    override fun trackListRenderEnd(type : String, verticalProductFlag: String?, tabCode: String?) {
        if (!onceMonitor.get()) {
            // An H5 list ends monitoring at once, with no report sent.
            if (type == H5_LIST) {
                //H5列表不参与统计，直接结束本次监控
                onceMonitor.set(true);
                return
            }
            listRenderEndTime = System.currentTimeMillis()
            // If no render start was recorded, listRenderStartTime is 0 and this cost equals the
            // raw timestamp.
            costListRenderStartToEnd = listRenderEndTime - listRenderStartTime
            log("listRenderEnd", listRenderEndTime, costListRenderStartToEnd)
            // Without a route timestamp no report is sent and onceMonitor stays false, so a later
            // list render end may still report.
            if (startStageTime == 0L) {
                return;
            }
            try {
                triggerPerformanceDataReport(verticalProductFlag, tabCode)
            } catch (e: Exception) {
                Log.e(tag, "report or average calculate error: " + e.message);
            }
        }
    }

    /**
     * onceMonitor is set only at the end, so a throw before that line leaves monitoring open and
     * the next render end tries to report again. All values are put in as strings.
     */
    private fun triggerPerformanceDataReport(verticalProductFlag: String?, tabCode: String?) {
        val options = mutableMapOf<String, String>()
        //基础模块
        options["initPage"] = costRouteToInitCyberT.toString() //基础模块初始化处理耗时
        options["endRequestPrefetch"] = costFetchStartToEnd.toString() //主接口请求耗时
        // Measured from the prefetch start when one was recorded, otherwise from the main fetch
        // start; for example, prefetch start 1000 and fetch end 1800 give 800.
        options["endRequest"] = (fetchEndStageTime - (if (preFetchStartTime != 0L) preFetchStartTime else fetchStartStageTime)).toString() //预请求开始到请求结束耗时
        options["serverCost"] = serverCost.toString(); //服务端耗时

        options["s_rt"] = sRT; //s-rt响应头
        options["eagleeyeId"] = eagleeyeId; //追踪ID
        options["traceId"] = traceId;
        options["protocolType"] = protocolType; //协议类型
        options["bin_length"] = binLength; //二进制
        //全局耗时
        options["allCost"] = (listRenderEndTime - startStageTime).toString()
        //渲染耗时（剔除网络耗时）
        options["renderCost"] = ((listRenderEndTime - startStageTime) - costFetchStartToEnd).toString()

        options["recDataTime"] = recDataTime;
        options["mtopTotalTime"] = mtopTotalTime;
        options["jsonParseTime"] = jsonParseTime;
        options["firstDataTime"] = firstDataTime;
        options["dataSpeed"] = dataSpeed;
        options["waitExecuteTime"] = waitExecuteTime;
        options["waitCallbackTime"] = waitCallbackTime;
        options["rtt"] = rtt;
        options["optimizeParams"] = optimizeParams;//算法参数
        options["keyword"] = keyword;

        //AB参数
        options["appABParams"] = "newRenderEngine@${newRenderEngine}^gcDelay@${VMOptUtil.gcDelay}^jitDelay@${VMOptUtil.jitDelay}^prefetchPic@${TemplateDXManager.prefetchPic}";
        options["gcDelay"] = VMOptUtil.gcDelay.toString();
        options["jitDelay"] = VMOptUtil.jitDelay.toString();
        options["newRenderEngine"] = newRenderEngine.toString();
        options["pageType"] = "index";
        options["prefetchPic"] = TemplateDXManager.prefetchPic.toString();
        options["verticalProductFlag"] = verticalProductFlag ?: ""; //垂直化标记
        options["tabCode"] = tabCode ?: "";//垂直化tab的tabCode
        options["isPrefetch"] = isPrefetch;//该次请求是否是预请求

        // The memory entries are added last, so they overwrite any key above with the same name.
        options.putAll(VMOptUtil.memoryInfoForVM())

        if (Global.isDebug()) {
            ToastUtil.showToast("本次搜索首页可交互耗时为：${options["allCost"]} ms ,渲染耗时：${options["renderCost"]} ms" + ",预请求: ${isPrefetch}",true);
        }

        (ServiceManager.get(ISearchSLSService::class.java) as ISearchSLSService).iR(tag, options)

        // The stage timestamp and cost are passed as 0, so only the option map is printed.
        log("SearchTimeProfile", 0, 0, options.toString())
        // The same string map is handed on as Map<String, Any> for APM storage.
        PageTracker.saveApmTimeIfNeed("search", options as Map<String, Any>)
        // From here on every tracking method is ignored.
        onceMonitor.set(true);
        // Clears the GC statistics kept under "searchGC" once the report is sent.
        GCStatsTracker.getInstance().clean("searchGC")
    }

    private fun log(
        stageName: String,
        stageTimeStamp: Long,
        cost: Long = 0,
        customContent: String = ""
    ) {
        // Logging does nothing outside debug builds.
        if (!Global.isDebug()) {
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("stageName = "+stageName)
        stringBuilder.append(" | ")
        stringBuilder.append("stageTimeStamp = "+stageTimeStamp)
        // A zero cost is left out, so a genuinely 0 ms duration does not appear in the log line.
        if (cost != 0L) {
            stringBuilder.append(" | ")
            stringBuilder.append("cost = "+cost)
        }
        if (customContent.isNotBlank()) {
            stringBuilder.append(" | ")
            stringBuilder.append("customContent = "+customContent)
        }
        Log.d("$tag - ", stringBuilder.toString())
    }
}
