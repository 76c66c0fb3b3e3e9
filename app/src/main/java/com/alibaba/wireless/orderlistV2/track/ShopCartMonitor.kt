/*
 * Reports the outcome of one mtop call for the shopping cart page. A success with data is sent as
 * a DataTrack custom event carrying timing figures and response headers. Any other result goes to
 * DLog.eR as a timeout or a failure, tagged with the API name.
 */
package com.alibaba.wireless.orderlistV2.track

import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.DataTrack

object ShopCartMonitor {
    const val REQUEST_RENDER = "render"

    const val REQUEST_ASYNC = "async"

    const val REQUEST_SUBMIT = "submit"

    const val  REQUEST_ASYNC_LOAD = "asyncLoad"

    const val MODULE="com.alibaba.wireless.orderlist"

    fun commitAfterMtop(data: NetResult, apiName: String){
        var props = mutableMapOf<String, String>()
        props["api"] = apiName
        // All three must hold, so a success flag with null data is reported as a failure.
        if (data.isApiSuccess && data.isSuccess && data.data != null){
            val mtopStatistics = data.mtopStat
            // When mtopStat is null, the event is still sent, carrying only api and
            // responseHeader.
            mtopStatistics?.run {
                val totalTime = mtopStatistics.totalTime
                val netTotalTime = mtopStatistics.netTotalTime
                val rbStatData = mtopStatistics.rbStatData
                // Without rbStatData, the parse time is reported as -1.
                val jsonParseTime = rbStatData?.jsonParseTime ?: -1
                props["totalTime"] = totalTime.toString()
                props["netTotalTime"] = netTotalTime.toString()
                props["jsonParseTime"] = jsonParseTime.toString()
            }
            props["responseHeader"] = data.headerFields?.toString() ?: ""
            DataTrack.getInstance().customEvent("shopCartPage", "showCartApiMoniter", props)
        }else{
            if (data.isTimeout){
                // On failure, the "responseHeader" entry holds the response data's text, not the
                // header fields.
                props["responseHeader"] = data.data?.toString() ?: ""
                DLog.eR("ShopCartMtopReponse", ShopCartResponseCode.TIMEOUT.toString(), props, "mtopResponse", MODULE)
            }else {
                props["responseHeader"] = data.data?.toString() ?: ""
                DLog.eR("ShopCartMtopReponse", ShopCartResponseCode.FAILED.toString(), props, "mtopResponse", MODULE)
            }
        }
    }
}
