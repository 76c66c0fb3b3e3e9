/*
 * Reports the device to a remote A/B-test function and logs the outcome as "search_experiment"
 * tracking events. init builds a nested JSON argument holding the device id and logs an "init"
 * event. It then sends the request through MtopUtil, and each of its two callbacks logs one more
 * event with the same device id and status "succeed" or "failed".
 */
package com.alibaba.wireless.cbukmmcommon.search

import com.alibaba.wireless.cbukmmcommon.log.UTLog
import com.alibaba.wireless.cbukmmcommon.network.MtopUtil
import com.alibaba.wireless.cbukmmcommon.util.DeviceUtil
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil
import java.io.IOException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

object InitManager {
    @Throws(IOException::class)
    fun init() {
        val deviceId = DeviceUtil.getDeviceId()
        val customMedia = buildJsonObject { put("deviceId", JsonPrimitive(deviceId)) }
        val fcArgs = buildJsonObject {
            put("serviceName", JsonPrimitive("ABTestService"))
            put("params", customMedia)
        }

        val params = mutableMapOf<String, String>()
        params["fcGroup"] = "cbu-fc"
        params["fcName"] = "alibaba-search-input"
        // fcArgs travels as a JSON string inside a flat string map, e.g.
        // {"serviceName":"ABTestService","params":{"deviceId":"..."}}.
        params["fcArgs"] = Json.encodeToString(fcArgs)
        val eventData = HashMap<String, String>()
        eventData["deviceId"] = deviceId
        eventData["status"] = "init"
        UTLog.customEvent("search_experiment", eventData)
        MtopUtil.request("mtop.mbox.fc.common.gateway", "1.0", params = params, onSuccessCallback = { mespo, res ->
            val abTestEventData = HashMap<String, String?>()
            abTestEventData["deviceId"] = deviceId
            val data = res?.data as? JsonObject
            data?.forEach { (key, value) ->
                if (key == "abResultMap" && value is JsonObject) {
                    value.forEach {
                        // Entries of abResultMap are flattened into the top-level event map, so a
                        // returned key named deviceId would overwrite the one set above.
                        abTestEventData[it.key] = JsonConverterUtil.getString(value, it.key)
                    }
                } else {
                    // Any other field is copied as a string; status is written after the loop, so
                    // it always ends as "succeed".
                    abTestEventData[key] = JsonConverterUtil.getString(data, key)
                }
            }
            abTestEventData["status"] = "succeed"
            UTLog.customEvent("search_experiment", abTestEventData)
        }) { mespo, res ->
            val abTestEventData = HashMap<String, String>()
            // The trailing lambda logs only the device id and a "failed" status; the response is
            // not read.
            abTestEventData["deviceId"] = deviceId
            abTestEventData["status"] = "failed"
            UTLog.customEvent("search_experiment", abTestEventData)
        }
    }
}
