/*
 * Holds one full-link trace record and flattens it into a JSON map for upload. Fixed fields go
 * under short keys, ext nests under "ext", and addTileExt entries merge at the top level;
 * isColored stays mutable and is reported through isColor.
 */
package com.taobao.taobao.message.monitor.model

import com.alibaba.fastjson.JSONObject

data class FullLinkLog(
    val logId: String,

    val typeId: Int,
    /*本端测userId*/
    val usrId: String,
    val tcid: String,
    val srvid: String?,
    /*事务类型*/
    val tctp: String,
    val stctp: String,
    /*上报点id*/
    val stepId: String,
    val parent: String,
    val code: String,
    val direction: Int,
    val sdkVersion: String,
    val deviceId: String,
    val appKey: String,
    val appVersion: String,
    val ttime: Long,
    val ext: MutableMap<String, String>? = null,
    var tileExt: MutableMap<String, Any>? = null,
    var isColored: Boolean = false
) : ILog {

    override fun logId(): String {
        return logId
    }

    override fun isColor(): Boolean {
        return isColored
    }

    override val colorKey: String
        get() = "is_colored"

    override fun toUploadJson(): MutableMap<String, Any> {
        val logJson = JSONObject()
        logJson["typeId"] = typeId
        logJson["usrId"] = usrId
        logJson["tcid"] = tcid
        // A null srvid is uploaded as an empty string rather than left out.
        logJson["srvid"] = srvid?: ""
        // ultime is read fresh on each call, so it marks when the JSON was built, unlike the
        // stored ttime.
        logJson["ultime"] = System.currentTimeMillis()
        logJson["sdkVersion"] = sdkVersion
        logJson["deviceId"] = deviceId
        logJson["appKey"] = appKey
        logJson["appVersion"] = appVersion
        logJson["tctp"] = tctp
        logJson["stctp"] = stctp
        logJson["stepId"] = stepId
        logJson["parent"] = parent
        logJson["code"] = code
        logJson["dt"] = direction
        logJson["ttime"] = ttime

        ext?.let { logJson["ext"] = it }
        // Tile entries are merged last, so a key such as "code" overwrites the fixed field of the
        // same name.
        tileExt?.let {
            logJson.putAll(it)
        }
        return logJson
    }
    
    fun addTileExt(key: String, value: Any) {
        // The map is created only on first use, so records without tile data keep tileExt null.
        if (tileExt == null) {
            tileExt = mutableMapOf()
        }
        tileExt!![key] = value
    }
}
