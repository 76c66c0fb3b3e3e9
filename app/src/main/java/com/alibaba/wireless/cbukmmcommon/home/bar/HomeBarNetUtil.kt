/*
 * Sends a gateway request that carries a tab type and a business type. Both response callbacks
 * only write the response to the debug log, and nothing is returned to the caller.
 */
package com.alibaba.wireless.cbukmmcommon.home.bar

import logging.AppLog
import network.MtopClient

object HomeBarNetUtil {
    fun loadHomeBarData(tabType: String, bizType: String) {

        val hashMap: MutableMap<String, Any> = LinkedHashMap()
        hashMap["fcGroup"] = "growth-member"
        hashMap["fcName"] = "wisdom-assistant"
        hashMap["fcName"] = "wisdom-assistant"
        hashMap["serviceName"] = "barFatigueAddService"
        // tabType and bizType travel nested inside the params entry, not as top-level keys of the
        // request map.
        hashMap["params"] = mapOf("tabType"  to tabType,"bizType" to bizType)

        MtopClient.request("mtop.mbox.fc.common.gateway", "2.0", hashMap, { mtopResponse, baseOutDo ->
            AppLog.logDebug("HomeBarNetUtil", mtopResponse.toString())
        }, { mtopResponse, baseOutDo ->
            AppLog.logDebug("HomeBarNetUtil", mtopResponse.toString())
        })
    }
}
