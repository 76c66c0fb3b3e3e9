/*
 * Flattens timing and header data from a NetResult's mtopStat and headerFields into a map of
 * strings. A null result or an absent field yields null through the safe-call chain, and toString
 * turns that into the text "null", which is stored as is. The one derived value, rtt, is computed
 * only when both of its inputs are real numbers.
 */
package com.alibaba.wireless.cybertron.monitor.recommend

import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.net.NetResult

object MtopMonitorDataParser {
      private var surgeonFlag: com.alibaba.surgeon.bridge.ISurgeon? = null



    @JvmStatic
    fun parse(netResult: NetResult?): Map<String, String> {
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1",arrayOf(
                netResult
            )) as Map<String, String>;
        }
        var isPrefetch = netResult?.mtopStat?.isPrefetch
        val headerFields = netResult?.headerFields
        // Each header value is a list, and only its first entry is read.
        val rid = headerFields?.get("")?.get(0).toString()
        val eagleeyeId = headerFields?.get("x-eagleeye-id")?.get(0).toString()
        val protocolType = headerFields?.get("x-protocol")?.get(0).toString()
        // 实际二进制body的大小，不包括header
        val bin_length = headerFields?.get("x-bin-length")?.get(0).toString()
        //收发包时间
        val recDataTime = netResult?.mtopStat?.netStats?.recDataTime.toString()
        //mtop 总耗时
        val mtopTotalTime = netResult?.mtopStat?.totalTime.toString()
        //解析json 时间
        val jsonParseTime = netResult?.mtopStat?.rbStatData?.jsonParseTime.toString()
        val firstDataTime =
            netResult?.mtopStat?.netStats?.firstDataTime.toString()
        val dataSpeed = netResult?.mtopStat?.netStats?.dataSpeed.toString()
        //队列等待等待时间
        var waitExecuteTime = netResult?.mtopStat?.waitExecuteTime.toString()
        //回调等待时间
        var waitCallbackTime = netResult?.mtopStat?.waitCallbackTime.toString()
        var rtt = ""
        // The "null" comparisons catch the stringified nulls; otherwise rtt stays empty. For
        // firstDataTime "120" and rid "40", rtt is "80". toInt throws NumberFormatException on
        // text that is not a whole number, and nothing here catches it.
        if (firstDataTime.isNotEmpty() && rid.isNotEmpty() &&
            "null" != firstDataTime && "null" != rid
        ) {
            rtt = (firstDataTime.toInt() - rid.toInt()).toString()
        }
        val result = HashMap<String, String>()
        result[""] = rid
        result["eagleeyeId"] = eagleeyeId
        result["protocolType"] = protocolType
        result["bin_length"] = bin_length
        result["recDataTime"] = recDataTime
        result["mtopTotalTime"] = mtopTotalTime
        result["jsonParseTime"] = jsonParseTime
        result["firstDataTime"] = firstDataTime
        result["dataSpeed"] = dataSpeed
        result["waitExecuteTime"] = waitExecuteTime
        result["waitCallbackTime"] = waitCallbackTime
        // Writing the empty key a second time replaces rid with rtt, so the map ends with a single
        // entry under that key.
        result[""] = rtt
        result["isPrefetch"] = isPrefetch.toString()
        return result
    }
}
