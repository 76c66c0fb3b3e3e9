/*
 * Times Mtop requests and their JSON parsing per API name, then reports those timings, with
 * response header and size data, as a custom tracking event and a log line. Callers mark start and
 * end through onMtopStart/onMtopEnd and onJsonParseStart/onJsonParseEnd, which store
 * currentTimeMillis in two maps under the keys "<api>-start" and "<api>-end". commit, or
 * onMtopEndAutoCommit, which marks the Mtop end first, then reads those stamps back. A later call
 * for the same API overwrites its stamp and nothing is ever removed, so a commit reports whichever
 * pair was stored last.
 */
package com.alibaba.wireless.orderlist.track

import com.alibaba.android.halo.base.remote.HaloNetworkResponse
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.ut.DataTrack

class OrderListApiMonitor {
    /**
     * Holds both start and end stamps of Mtop calls, told apart by the key suffix from getStartKey
     * and getEndKey.
     */
    private val mtopTimeRecord = HashMap<String, Long>()
    private val jsonParseTimeRecord = HashMap<String, Long>()

    companion object {
        // 由 Surgeon 框架自动生成
        @Transient
        private var surgeonFlag: ISurgeon? = null
        const val REQUEST_RENDER = "render" // 页面渲染时的网络请求
        const val REQUEST_ASYNC = "async"
        const val REQUEST_SUBMIT = "submit"
        const val REQUEST_ASYNC_LOAD = "asyncLoad"
        const val TAG = "tradeRequestTime" // 监控标志位
        const val MODULE = "CBUOrderList" // 监控标志位
    }

    fun onMtopStart(apiName: String) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, apiName))
            return
        }
        mtopTimeRecord[getStartKey(apiName)] = System.currentTimeMillis()
    }

    private fun getMtopStartTime(apiName: String): Long {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any>(this, apiName)
            ) as Long
        }
        // An API with no recorded start yields 0 rather than null.
        return mtopTimeRecord[getStartKey(apiName)] ?: 0
    }

    fun onMtopEnd(apiName: String) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, apiName))
            return
        }
        mtopTimeRecord[getEndKey(apiName)] = System.currentTimeMillis()
    }

    private fun getMtopEndTime(apiName: String): Long {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "4",
                arrayOf<Any>(this, apiName)
            ) as Long
        }
        return mtopTimeRecord[getEndKey(apiName)] ?: 0
    }

    private fun getMtopTime(apiName: String): Long {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any>(this, apiName)
            ) as Long
        }
        // Example: a start of 1000 and an end of 1350 give 350. A start with no end gives 0 minus
        // the start, which is negative and clamped to 0. An end with no start gives the whole end
        // timestamp.
        val time = getMtopEndTime(apiName) - getMtopStartTime(apiName)
        return if (time < 0) 0 else time
    }

    /**
     * Use this in place of onMtopEnd plus commit when the response is at hand; JSON parse stamps
     * must be recorded before this call to appear in the report.
     */
    fun onMtopEndAutoCommit(apiName: String, response: HaloNetworkResponse) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any>(this, apiName, response)
            )
            return
        }
        // The end is stamped before commit reads it, so the reported mtopTime covers the call up
        // to this point.
        onMtopEnd(apiName)
        commit(apiName, response)
    }

    fun commit(apiName: String, response: HaloNetworkResponse) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "7",
                arrayOf<Any>(this, apiName, response)
            )
            return
        }
        // The copy lets the timing entries be added next to headers and bodySize. Every value is
        // written as a decimal string, and a missing stamp appears as "0".
        val properties = HashMap(getResponseInfo(response))
        properties["mtopStartTime"] = getMtopStartTime(apiName).toString()
        properties["mtopEndTime"] = getMtopEndTime(apiName).toString()
        properties["mtopTime"] = getMtopTime(apiName).toString()
        properties["jsonParseStartTime"] = getJsonParseStartTime(apiName).toString()
        properties["jsonParseEndTime"] = getJsonParseEndTime(apiName).toString()
        properties["jsonParseTime"] = getJsonParseTime(apiName).toString()
        properties["apiName"] = apiName
        sendTrackInfo(properties)
    }

    /**
     * When the Surgeon flag takes index "8", neither the tracking event nor the log line is sent.
     */
    private fun sendTrackInfo(properties: Map<String, String?>) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any>(this, properties)
            )
            return
        }
        val zero = ""
        // 上报
        DataTrack.getInstance().customEvent(zero,  TAG, properties)
        // 打印
        DLog.iR(zero, zero, properties, zero,   MODULE)
    }

    fun onJsonParseStart(apiName: String) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this, apiName))
            return
        }
        jsonParseTimeRecord[getStartKey(apiName)] = System.currentTimeMillis()
    }

    private fun getJsonParseStartTime(apiName: String): Long {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "10",
                arrayOf<Any>(this, apiName)
            ) as Long
        }
        return jsonParseTimeRecord[getStartKey(apiName)] ?: 0
    }

    fun onJsonParseEnd(apiName: String) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any>(this, apiName))
            return
        }
        jsonParseTimeRecord[getEndKey(apiName)] = System.currentTimeMillis()
    }

    private fun getJsonParseEndTime(apiName: String): Long {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any>(this, apiName)
            ) as Long
        }
        return jsonParseTimeRecord[getEndKey(apiName)] ?: 0
    }

    private fun getJsonParseTime(apiName: String): Long {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "13",
                arrayOf<Any>(this, apiName)
            ) as Long
        }
        // Parse time is clamped the same way as mtopTime, so a parse that has started but not
        // ended reports 0.
        val time = getJsonParseEndTime(apiName) - getJsonParseStartTime(apiName)
        return if (time < 0) 0 else time
    }

    private fun getResponseInfo(response: HaloNetworkResponse): Map<String, String> {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "14",
                arrayOf<Any>(this, response)
            ) as Map<String, String>
        }
        val map = HashMap<String, String>()
        // The headers are serialized to a JSON string with fastjson. bodySize is the length of the
        // raw response bytes, not of any decoded text.
        map["headers"] = JSONObject.toJSONString(response.headerFields)
        map["bodySize"] = response.bytedata.size.toString()
        return map
    }

    private fun getStartKey(apiName: String): String {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "15",
                arrayOf<Any>(this, apiName)
            ) as String
        }
        // For example, "mtop.x" gets "mtop.x-start", so each API's start and end share one map
        // without clashing.
        return "$apiName-start"
    }

    private fun getEndKey(apiName: String): String {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "16",
                arrayOf<Any>(this, apiName)
            ) as String
        }
        return "$apiName-end"
    }
}
