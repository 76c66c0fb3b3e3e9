/*
 * Collects timing and network details for one image-search page load and reports them as a single
 * map of strings. The singleton keeps all of its state in mutable fields that every call shares.
 * trackStageStart resets those fields and stamps the start. trackMainRequestStart and
 * trackMainRequestEnd bracket the main request and copy headers, mtop statistics and response
 * fields. base64LengthInfo and trackRenderStart add their values, and trackStageEnd works out the
 * durations and sends the map. A second stage begun before the first ends overwrites the same
 * fields.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.monitor

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.divine_imagesearch.brivitia.opt.TemplateDXManager
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ComponentDo
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ISHeaderProtocol
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil

import java.util.LinkedHashMap

import mtopsdk.mtop.domain.MtopResponse

/**
 * 图片检索SLS监控
 */
object QImageSearchSLSMonitor : IQImageSearchMonitor {

    private const val TAG = "QuickImageSearchMonitor"
    /**
     * Millisecond wall-clock stamps from System.currentTimeMillis; each stays 0 until its track
     * call runs after the last clear.
     */
    private var stageStartTime = 0L
    private var stageEndTime = 0L
    private var requestStartTime = 0L
    private var requestEndTime = 0L
    private var renderStartTime = 0L
    private var renderEndTime = 0L

    /**
     * Header and response values are stored as text; an absent value becomes the string "null"
     * through toString rather than staying empty.
     */
    private var serverCost = "" // 服务器返回的耗时
    private var sRT = "" // s_rt
    private var sBRT = "" // s_brt
    private var eagleeyeId = "" // eagleeyeId
    private var tppTrace = "" // traceId
    private var protocolType = ""
    private var binLength = ""
    private var from = ""
    private var base64Length = 0L
    /**
     * Must run first in a stage: clearing drops every value from the previous search so none
     * carries into the next report.
     */
    override fun trackStageStart() {
        clear()
        stageStartTime = System.currentTimeMillis()
    }

    /**
     * Builds the report from whatever earlier calls stored and sends it under the event name
     * ImageSearchMonitor2025, with numbers turned into text by toString. allCost runs from the
     * stage start to now, e.g. a start of 1000 and an end of 1850 give "850". renderCost and
     * endRequest subtract stored stamps, so a start stamp not set in this stage stays 0 and the
     * result is the raw end stamp.
     */
    override fun trackStageEnd(from: String?) {
        renderEndTime = System.currentTimeMillis()
        stageEndTime = System.currentTimeMillis()
        val costTime = renderEndTime - stageStartTime
        val isBriviTia = true

        val logData = mutableMapOf<String, String>().apply {
            put("isBriviTia", isBriviTia.toString()) // 是否为以图搜同款
            put("uplinkCode", uplinkCode) // uplinkCode
            put("sendSize", sendSize) // sendSize
            put("serverCost", serverCost) // serverCost
            put("s_rt", sRT) // s_rt
            put("s_brt", sBRT) // s_brt
            put("eagleeyeId", eagleeyeId) // eagleeyeId
            put("traceId", tppTrace) // traceId
            put("protocolType", protocolType)
            put("bin_length", binLength)
            put("allCost", costTime.toString())
            put("renderCost", (renderEndTime - renderStartTime).toString()) // 渲染耗时
            put("endRequest", (requestEndTime - requestStartTime).toString()) // mainRequest的返回耗时
            put("severTraceId", severTraceId) // severTraceId
            // The parameter, not the field with the same name, supplies the source here; a null
            // source becomes "".
            put("queryImageSource", from ?: "") // 请求图片检索同款的来源类型
            put("base64Length", base64Length.toString())
            put("imageAddress", imageAddress)
            put("recDataTime", recDataTime.toString())
            put("mtopTotalTime", mtopTotalTime.toString())
            put("jsonParseTime", jsonParseTime.toString())
            put("firstDataTime", firstDataTime.toString())
            put("dataSpeed", dataSpeed)
            put("waitExecuteTime", waitExecuteTime.toString())
            put("waitCallbackTime", waitCallbackTime.toString())
            put("prefetchPic", TemplateDXManager.getPrefetchPic().toString())
            put("rtt", rtt)
            put("pageType", "index")
        }
        // Only in debug builds, shows allCost as a toast and logs the whole map as JSON before
        // sending it.
        if (Global.isDebug()) {
            ToastUtil.showToast("本次可交互耗时为：${logData["allCost"]} ms", true)
            Log.d(TAG, JSON.toJSONString(logData))
        }
        // Looks up ISearchSLSService through ServiceManager on every report.
        ServiceManager.get<ISearchSLSService>(ISearchSLSService::class.java).iR("ImageSearchMonitor2025", logData)
    }

    override fun trackMainRequestStart() {
        requestStartTime = System.currentTimeMillis()
    }

    private var uplinkCode = "" // uplinkCode
    private var sendSize = "" // sendSize
    private var severTraceId = "" // severTraceId
    private var recDataTime = 0L // recDataTime 全链路 总字节处理时间
    private var mtopTotalTime = 0L // mtopTotalTime mtop请求耗时
    private var jsonParseTime = 0L // jsonParseTime JSON解析耗时
    private var firstDataTime = 0L // firstDataTime 网络请求头延迟
    private var dataSpeed = ""
    private var waitExecuteTime = 0L
    private var waitCallbackTime = 0L
    private var imageAddress = ""
    private var rtt = ""
    /**
     * Stamps the request end and copies diagnostics from the mtop response and the parsed data.
     * Each header takes the first value of its list; a missing header or response yields "null"
     * from toString, while the numeric mtop statistics fall back to 0. Any exception jumps to the
     * catch. Fields assigned before the failure keep their new values, and later ones keep what
     * clear left.
     */
    override fun trackMainRequestEnd(
        netResult: MtopResponse?,
        response: QDataResponse?
    ) {
        try {
            requestEndTime = System.currentTimeMillis()
            sRT = netResult?.headerFields?.get("s-rt")?.getOrNull(0).toString()
            sBRT = netResult?.headerFields?.get("s-brt")?.getOrNull(0).toString()
            eagleeyeId = netResult?.headerFields?.get("x-eagleeye-id")?.getOrNull(0).toString()
            protocolType = netResult?.headerFields?.get("x-protocol")?.getOrNull(0).toString()
            binLength = netResult?.headerFields?.get("x-bin-length")?.getOrNull(0).toString()
            uplinkCode = netResult?.headerFields?.get("x-uplink-encode")?.getOrNull(0).toString()
            sendSize = netResult?.mtopStat?.netStats?.sendSize.toString() // 网络发送的字节
            tppTrace = response?.data?.tpp_trace.toString()
            // 接口返回
            serverCost = response?.data?.serverCost.toString()
            // Picks the first head component whose type is image_search_region_list, parses its
            // componentData text again as ComponentDo and takes its region data; with no match,
            // imageAddress becomes "null".
            val imageSearchRegion: RegionBean? =
                response?.data?.headComponents?.firstOrNull { header: ISHeaderProtocol? ->
                    TextUtils.equals("image_search_region_list", header?.componentType)
                }?.componentData?.toString()?.let { json ->
                    JSON.parseObject(json, ComponentDo::class.java)
                }?.data

            imageAddress = imageSearchRegion?.imageAddress.toString()
            severTraceId = netResult?.mtopStat?.serverTraceId ?: ""
            recDataTime = netResult?.mtopStat?.netStats?.recDataTime ?: 0L // 全链路服务器给我处理字节的时间
            mtopTotalTime = netResult?.mtopStat?.totalTime ?: 0L
            jsonParseTime = netResult?.mtopStat?.rbStatData?.jsonParseTime ?: 0L
            firstDataTime =
                netResult?.mtopStat?.netStats?.firstDataTime ?: 0L // 网络请求头收到第一个字节时间，到开始处理fastJSON之前的耗时
            dataSpeed = netResult?.mtopStat?.netStats?.dataSpeed.toString()
            waitExecuteTime = netResult?.mtopStat?.waitExecuteTime ?: 0L
            waitCallbackTime = netResult?.mtopStat?.waitCallbackTime ?: 0L
            // sRT holds "null" when the s-rt header is absent, so rtt becomes "". Otherwise, e.g.
            // firstDataTime 180 and s-rt "120" give rtt "60".
            rtt = sRT.toIntOrNull()?.let { (firstDataTime.toInt() - it).toString() } ?: ""
        } catch (e: Exception) {
            // Records that this path failed; the stage report is still sent later by trackStageEnd
            // with whatever values were set.
            val params: MutableMap<String, String> = LinkedHashMap()
            params["isFromBriviTia"] = "true"
            DataTrack.getInstance().customEvent("", "trackMainRequestEnd", params)
        }

    }

    /**
     * Stored as given and reported as base64Length; clear sets it back to 0 at each stage start.
     */
    override fun base64LengthInfo(length: Long) {
        base64Length = length
    }

    /**
     * This stamp is the start point that trackStageEnd subtracts to get renderCost.
     */
    override fun trackRenderStart() {
        renderStartTime = System.currentTimeMillis()
    }

    /**
     * Strings go back to "" and numbers to 0, so a stage that skips a call reports empty or
     * zero-based values instead of the previous search's.
     */
    private fun clear() {
        stageStartTime = 0L
        stageEndTime = 0L
        requestStartTime = 0L
        requestEndTime = 0L
        renderStartTime = 0L
        renderEndTime = 0L
        serverCost = ""
        sRT = ""
        sBRT = ""
        uplinkCode = ""
        sendSize = ""
        severTraceId = ""
        recDataTime = 0L
        mtopTotalTime = 0L
        jsonParseTime = 0L
        firstDataTime = 0L
        dataSpeed = ""
        waitExecuteTime = 0L
        waitCallbackTime = 0L
        imageAddress = ""
        rtt = ""
        eagleeyeId = ""
        tppTrace = ""
        protocolType = ""
        binLength = ""
        from = ""
        base64Length = 0L
    }
}
