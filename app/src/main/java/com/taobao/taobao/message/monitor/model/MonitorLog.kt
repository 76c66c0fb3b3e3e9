/*
 * Holds one monitoring record with its device and app context, and turns it into a flat map for
 * upload. toUploadJson copies the fixed fields, lifts errorCode and errorMsg out of the optional
 * value map to the top level, and nests the remaining entries under "value".
 */
package com.taobao.taobao.message.monitor.model

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

data class MonitorLog(
    val logId: String,
    val time: Long,
    val logType: Int,

    val usrId: String,
    val module: String,
    val point: String,
    val value: Map<String, Any?>?,

    val deviceId: String,  // 设备id
    val appKey: String,
    val appVersion: String,
    val sdkVersion: String,
    val osVer: String,
    val devVer: String,

    val login: Int?,
    val net: Int?,
    val env: Int?,

    val mtop: Boolean?,
    val accs: Boolean?,
    val foreground: Boolean?,

    var isColored: Boolean = false,
) : ILog {
    override fun logId(): String = logId

    override fun isColor(): Boolean = isColored

    override val colorKey: String
        get() = "is_colored"

    @Suppress("UNCHECKED_CAST")
    override fun toUploadJson(): Map<String, Any> {
        // Built as a fastjson JSONObject used as a mutable map. Null values copied from value stay
        // in it, because the unchecked cast at the end does not filter them.
        val map: MutableMap<String, Any?> = JSONObject()
        map["logId"] = logId
        // The timestamp is written under the key "ttime", not "time".
        map["ttime"] = time
        map["logType"] = logType
        map["usrId"] = usrId
        map["module"] = module
        map["point"] = point

        value?.let {
            if (it.containsKey("errorCode")) {
                map["errorCode"] = it["errorCode"]
            }
            if (it.containsKey("errorMsg")) {
                map["errorMsg"] = it["errorMsg"]
            }
            // Example: value {errorCode=5, a=1} gives a top-level errorCode=5 and value={a=1}. An
            // empty value still writes an empty "value" map, while a null value omits the key.
            val originMap = mutableMapOf<String, Any?>()
            it.entries.forEach {
                val key = it.key
                val value = it.value
                if (!TextUtils.equals("errorCode", key) && !TextUtils.equals("errorMsg", key)) {
                    originMap[key] = value
                }
            }
            map["value"] = originMap
        }

        map["deviceId"] = deviceId
        map["appKey"] = appKey
        map["appVersion"] = appVersion
        map["sdkVersion"] = sdkVersion
        map["osVer"] = osVer
        map["devVer"] = devVer

        login?.let {
            map["login"] = login
        }
        net?.let {
            map["net"] = net
        }
        env?.let {
            map["env"] = env
        }
        mtop?.let {
            // Nullable flags are written only when set, as 1 for true and 0 for false.
            map["mtop"] = if (it) 1 else 0
        }
        accs?.let {
            map["accs"] = if (it) 1 else 0
        }
        foreground?.let {
            map["foreground"] = if (it) 1 else 0
        }

        return map as Map<String, Any>
    }
}
