/*
 * Gathers metrics for one recommend request into the shared string map params, which subclasses
 * extend and report sends. trackRecRequestStart stamps the start. trackRecRequestEnd stamps the
 * end, stores the cost and copies fields from NetResultParser, response headers and mtopStat.
 * trackComponentRefresh computes render and total costs, reports, then clears requestEndTime.
 * report adds pageType from the overridable getSubBiz. Keys are overwritten by later calls and
 * never removed, so values from earlier requests stay in the map.
 */
package app.tracking4

import android.os.SystemClock
import app.monitor4.NetResultParser
import service.ServiceLocator
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.net.NetResult
import logging.AppLog
import logging.GlobalFlags

/**
 * 基础监控
 */
internal open class RecommendBaseMonitor : IHomeRecommendMonitor {

    // 上报参数集合
    val params= HashMap<String,String>()

    fun setScene(value: String){
        params["scene"]= value
    }

    fun setSpmc(value:String){
        params["spmc"]=value
    }

    fun setAppAbParams(value: String){
        params["appABParams"]=value
    }

    fun setPrerender(value:String){
        params["isPrerender"]=value
    }

    // 时间点
    var requestStartTime:Long = 0
    var requestEndTime:Long = 0
    var renderEndTime:Long = 0

    open fun getSubBiz():String{
        return "other"
    }

    override fun trackRecRequestStart() {
        requestStartTime = SystemClock.uptimeMillis()
    }

    /**
     * Needs a prior start and a non-null result; otherwise it logs and returns without touching
     * params or requestEndTime.
     */
    override fun trackRecRequestEnd(newData: MutableMap<Any?, Any?>?, result: NetResult?) {
        // 不存在请求开始
        if (requestStartTime <= 0) {
            AppLog.logDebug(TAG, "trackRecRequestEnd: not event start")
            return
        }

        if (result == null) {
            AppLog.logDebug(TAG, "trackRecRequestEnd: no net result")
            return
        }

        requestEndTime = SystemClock.uptimeMillis()

        val cost = requestEndTime - requestStartTime;
        params["endRequest"] = "$cost"

        NetResultParser.extractMonitorFields(result)?.let { json ->
            for (key in json.keys) {
                // Each value is turned into text, so a null field is stored as the string "null".
                params[key] = "${json[key]}"
            }
        }
        // A missing header map or header gives an empty string here.
        params["s_rt"] = result.headerFields?.get("s-rt")?.firstOrNull() ?: ""
        params["traceId"] = result.headerFields?.get("x-eagleeye-id")?.firstOrNull() ?: ""
        params["eagleeyeId"] = result.headerFields?.get("x-eagleeye-id")?.firstOrNull() ?: ""
        params["bin_length"] = result.headerFields?.get("x-bin-length")?.firstOrNull() ?: ""

        // These templates store the text "null" whenever mtopStat or a nested stat is null.
        params["recDataTime"] = "${result.mtopStat?.netStats?.recDataTime}"
        params["mtopTotalTime"] = "${result.mtopStat?.totalTime}"
        params["jsonParseTime"] = "${result.mtopStat?.rbStatData?.jsonParseTime}"
        params["firstDataTime"] = "${result.mtopStat?.netStats?.firstDataTime}"
        params["dataSpeed"] = "${result.mtopStat?.netStats?.dataSpeed}"
        params["waitExecuteTime"] = "${result.mtopStat?.waitExecuteTime}"
        params["waitCallbackTime"] = "${result.mtopStat?.waitCallbackTime}"
        params["isPrefetch"] = "${result.mtopStat?.isPrefetch}"

        // Subtracts s_rt from firstDataTime as longs, for example "150" and "40" give "110". An
        // empty s_rt or a "null" firstDataTime makes diffMillis return null, which is then stored
        // as "null".
        params["rtt"] = "${timeUtil.diffMillis(params["firstDataTime"], params["s_rt"])}"
    }

    override fun trackRecPrefetchStart() {
        params["doPrefetch"] = "true"
    }

    open fun trackComponentRefresh() {

        // A refresh with no returned response, including a second refresh after the reset below,
        // is ignored.
        if (requestEndTime <= 0) {
            AppLog.logDebug(TAG, "trackComponentUpdate: response not even return")
            return
        }

        renderEndTime = SystemClock.uptimeMillis()
        params["renderCost"] = "${renderEndTime - requestEndTime}"
        params["refreshCost"] = "${renderEndTime - requestStartTime}"
        // allCost and refreshCost hold the same value here; IndexMonitor gives allCost its own
        // meaning.
        params["allCost"] = "${renderEndTime - requestStartTime}"

        report()
        // Cleared after reporting so that the same response is counted only once.
        requestEndTime = 0
    }

    fun report() {
        params["pageType"] = getSubBiz()

        if(GlobalFlags.isDebuggable()){
            AppLog.logInfo(TAG,"triggerReport: ${JSON.toJSONString(params)}")
        }

        // When no ISearchSLSService is registered it returns quietly, and pageType is still left
        // in params.
        val slsService= ServiceLocator.get(ISearchSLSService::class.java)
            ?: return

        // The whole params map is passed by reference under a fixed label.
        slsService.iR("IndexMonitor2025",params)
    }

    private val timeUtil= TimeUtil()

    class TimeUtil{

        // Returns null if either input is null or fails toLong, logging the bad pair in the second
        // case.
        fun diffMillis(time1:String?,time2:String?):String?{

            if(time1 == null)
                return null

            if(time2 == null)
                return null

            return try {
                val v1=time1.toLong()
                val v2=time2.toLong()

                return(v1-v2).toString()

            }catch (e:NumberFormatException){
                AppLog.logInfo(TAG,"invalid data type $time1 - $time2")
                null
            }
        }

    }

    companion object{

        private const val TAG="RecommendBaseMonitor"

    }
}
