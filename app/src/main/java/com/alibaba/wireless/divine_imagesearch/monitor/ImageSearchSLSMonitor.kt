/*
 * Collects timing and response details for one image-search page session and reports them as a
 * single record. All of the state lives in one shared object. trackStageStart resets every field
 * and stamps the session start. The request, Weex init and Weex render hooks then stamp their own
 * moments, and trackMainRequestEnd copies header values, payload fields and network statistics
 * from the response. trackStageEnd turns the stamps into durations and sends them, with the text
 * fields, to the search SLS service under one event name. A new trackStageStart before the
 * previous trackStageEnd discards the earlier session's values.
 */
package com.alibaba.wireless.divine_imagesearch.monitor

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil

object ImageSearchSLSMonitor : IImageSearchMonitor {
    private var stageStartTime: Long = 0     //开始标记
    private var stageEndTime: Long = 0       //结束标记
    private var requestStartTime: Long = 0   //请求开始标记
    private var requestEndTime: Long = 0     //请求结束标记
    private var weexRenderStartTime: Long = 0// weex渲染开始时间
    private var weexRenderEndTime: Long = 0  //weex渲染结束时间
    private var weexInitEndTime: Long = 0    //weex初始化结束时间
    private var serverCost: String = ""
    private var sRT: String = ""
    private var eagleeyeId: String = ""
    private var traceId: String = ""
    private var protocolType: String = ""
    private var binLength: String = ""
    private var from: String = ""
    private var base64Length: Long = 0
    /**
     * Must open every session, because it wipes what the previous session left so that stale
     * timings or headers never reach the next report.
     */
    override fun trackStageStart() {
        clear()
        stageStartTime = System.currentTimeMillis()
    }

    override fun trackStageEnd(from: String?) {
        stageEndTime = System.currentTimeMillis()
        val allCost = weexRenderEndTime - stageStartTime //可交互耗时：从开始标记到weex渲染完成
        val param = mutableMapOf<String, String>()
        param["serverCost"] = serverCost
        param["s_rt"] = sRT
        param["eagleeyeId"] = eagleeyeId
        param["traceId"] = traceId
        param["protocolType"] = protocolType
        param["bin_length"] = binLength
        param["allCost"] = allCost.toString()
        // Each duration is the difference of two wall-clock stamps: a start at 1000 and a Weex
        // init end at 1350 give initPage "350".
        param["initPage"] = (weexInitEndTime - stageStartTime).toString()
        param["renderCost"] = (weexRenderEndTime - weexRenderStartTime).toString()
        param["endRequest"] = (requestEndTime - requestStartTime).toString()
        // Takes the argument rather than the from field, so a null argument is reported as an
        // empty string.
        param["queryImageSource"] = from ?: ""
        param["base64Length"] = base64Length.toString()
        param["imageAddress"] = imageAddress

        param["recDataTime"] = recDataTime.toString()//拍立淘mtop请求从开始到传送数据结束的时间
        param["mtopTotalTime"] = mtopTotalTime.toString()//mtop请求整体耗时
        param["jsonParseTime"] = jsonParseTime.toString() //返回数据json解析耗时
        param["firstDataTime"] = firstDataTime.toString()//从发起http请求到返回第一个数据用时（ms）
        param["dataSpeed"] = dataSpeed //数据传输速度
        param["waitExecuteTime"] = waitExecuteTime.toString()//等待线程池执行耗时
        param["waitCallbackTime"] = waitCallbackTime.toString() //等待线程池回调耗时
        param["rtt"] = rtt //rtt 用户到服务器的往返时间
        param["pageType"] = "index" // 页面类型
        
        // In debug builds only, this shows allCost on screen and logs the whole map before it is
        // sent.
        if (Global.isDebug()) {
            ToastUtil.showToast("本次可交互耗时为：${param["allCost"]} ms", true)
            Log.d("ImageSearchMonitor", JSON.toJSONString(param))
        }
        (ServiceManager.get(ISearchSLSService::class.java) as ISearchSLSService).iR(
            "ImageSearchMonitor2025",
            param
        )
    }

    override fun trackMainRequestStart() {
        requestStartTime = System.currentTimeMillis()
    }

    private var imageAddress = ""
    private var recDataTime = 0L//拍立淘mtop请求从开始到传送数据结束的时间
    private var mtopTotalTime = 0L//mtop请求整体耗时
    private var jsonParseTime = 0L //返回数据json解析耗时
    private var firstDataTime = 0L //从发起http请求到返回第一个数据用时
    private var dataSpeed = "" //数据传输速度
    private var waitExecuteTime = 0L//等待线程池执行耗时
    private var waitCallbackTime = 0L //等待线程池回调耗时
    private var rtt = ""

    /**
     * Records the request end time and copies everything trackStageEnd later reports. With a null
     * result the numeric fields stay 0, while the header fields and imageAddress become the text
     * "null", because toString is applied after the safe-call chain. rtt is firstDataTime minus
     * s-rt when that header parses as an integer: 120 and "40" give "80". Otherwise rtt is empty.
     */
    override fun trackMainRequestEnd(netResult: NetResult?) {
        try {
            requestEndTime = System.currentTimeMillis()

            //结果解析
            sRT = netResult?.headerFields?.get("s-rt")?.get(0).toString()
            eagleeyeId =
                netResult?.headerFields?.get("x-eagleeye-id")?.get(0).toString()
            protocolType = netResult?.headerFields?.get("x-protocol")?.get(0).toString()
            binLength = netResult?.headerFields?.get("x-bin-length")?.get(0).toString()
            // Only a HashMap payload whose "data" entry is a JSONObject is read. In any other case
            // traceId and serverCost keep the values set by clear().
            val data = (netResult?.data as? HashMap<*, *>)?.get("data") as? JSONObject
            data?.getString("tpp_trace")?.let {
                traceId = it
            }
            data?.getString("serverCost")?.let {
                serverCost = it
            }
            //拿宝贝图片链接
            imageAddress = data?.getJSONObject("offerList")?.getString("imageAddress").toString()

            recDataTime = (netResult?.mtopStat?.netStats?.recDataTime ?: 0L)//拍立淘mtop请求从开始到传送数据结束的时间
            mtopTotalTime = (netResult?.mtopStat?.totalTime ?: 0L)//mtop请求整体耗时
            jsonParseTime = (netResult?.mtopStat?.getRbStatData()?.jsonParseTime ?: 0L) //返回数据json解析耗时
            firstDataTime = (netResult?.mtopStat?.netStats?.firstDataTime ?: 0L) //从发起http请求到返回第一个数据用时
            dataSpeed = netResult?.mtopStat?.netStats?.dataSpeed.toString()  //数据传输速度
            waitExecuteTime = (netResult?.mtopStat?.waitExecuteTime ?: 0L) //等待线程池执行耗时
            waitCallbackTime = (netResult?.mtopStat?.waitCallbackTime ?: 0L) //等待线程池回调耗时

            // rtt = firstDataTime - sRT
            rtt = sRT.toIntOrNull()?.let { "" + (firstDataTime.toInt() - it) } ?: ""
        } catch (e: Exception) {
            // Any exception ends parsing early. Fields assigned before it keep their new values,
            // later ones keep the values from clear(), and only a custom event named after this
            // method is recorded.
            DataTrack.getInstance().customEvent(
                "",
                "trackMainRequestEnd",
                mutableMapOf()
            )
        }
    }

    override fun trackWeexRenderStart() {
        weexRenderStartTime = System.currentTimeMillis()
    }

    /**
     * This stamp is the end point of both allCost and renderCost, so it fixes the reported
     * interactive time.
     */
    override fun trackWeexRenderEnd() {
        weexRenderEndTime = System.currentTimeMillis()
    }

    override fun trackWeexInitEnd() {
        weexInitEndTime = System.currentTimeMillis()
    }

    /**
     * The length is stored as given and reported as base64Length when the stage ends.
     */
    override fun base64LengthInfo(length: Long) {
        base64Length = length
    }

    /**
     * Sets every field back to 0 or an empty string. trackStageStart is its only caller.
     */
    private fun clear(){
        stageStartTime = 0
        stageEndTime = 0
        requestStartTime = 0
        requestEndTime = 0
        weexRenderStartTime = 0
        weexRenderEndTime = 0
        weexInitEndTime = 0
        serverCost = ""
        sRT = ""
        eagleeyeId = ""
        traceId = ""
        protocolType = ""
        binLength = ""
        from = ""
        base64Length = 0
        imageAddress = ""
        recDataTime = 0L
        mtopTotalTime = 0L
        jsonParseTime = 0L
        firstDataTime = 0L
        dataSpeed = ""
        waitExecuteTime = 0L
        waitCallbackTime = 0L
        rtt = ""

    }
}
