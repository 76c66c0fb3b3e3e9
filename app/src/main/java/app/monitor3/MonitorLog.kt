/*
 * Holds one monitoring record: a module and point, a custom value map, and device and runtime
 * state. It exposes the record through ILog for upload. The secondary constructor supplies fixed
 * values for logType and isColored. toUploadJson reshapes the fields into a fastjson JSONObject,
 * moving error entries out of value and leaving out optional state that is null. equals and
 * hashCode cover all twenty properties in the same order.
 */
package app.monitor3

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.taobao.taobao.message.monitor.model.ILog

/**
 *
 * CMS监控告警接入协议
 *
 * @param logId 日志ID
 * @param ttime 打点时间
 * @param logType 打点日志类型
 * @param usrId 用户id
 * @param module 模块（函数）
 * @param point 点
 * @param value 自定义数据，失败时包含errorCode和errorMsg
 *
 * @param deviceId 标识唯一设备的uuid
 * @param appKey appKey
 * @param appVersion app版本
 * @param sdkVersion sdk版本
 * @param osVer 操作系统版本号
 * @param devVer 设备型号
 *
 * @param login 是否登录
 * @param net 当前网络
 * @param env 环境
 * @param mtop mtop是否可用
 * @param accs accs是否可用
 * @param foreground 是否在前台
 */
class MonitorLog(
    val logId: String,
    val ttime: Long,
    val logType: Int,
    val usrId: String,
    val module: String,
    val point: String,
    val value: Map<String, Any>?,
    val deviceId: String,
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
    var isColored: Boolean
):ILog{

    /**
     * Takes value as a HashMap and passes logType 2 and isColored false to the primary
     * constructor. Records built here stay uncolored unless isColored is set afterwards.
     */
    constructor(
        logId: String,
        ttime: Long,
        usrId: String,
        module: String,
        point: String,
        value: HashMap<String, Any>?,
        deviceId: String,
        appKey: String,
        appVersion: String,
        sdkVersion: String,
        osVer: String,
        devVer: String,
        login: Int?,
        net: Int?,
        env: Int?,
        mtop: Boolean?,
        accs: Boolean?,
        foreground: Boolean?
    ): this(logId, ttime, 2, usrId, module, point, value,
        deviceId, appKey, appVersion, sdkVersion, osVer, devVer, login, net,
        env, mtop, accs, foreground, false)

    override fun logId(): String {
        return logId
    }

    /**
     * Nullable Int fields add their value, or 0 when null, so a null login and a login of 0 hash
     * alike; equals still tells them apart. Nullable Booleans add their own hash, or 0 when null.
     * isColored is var, so changing it changes this hash.
     */
    override fun hashCode(): Int {
        var result = logId.hashCode()
        result = 31 * result + ttime.hashCode()
        result = 31 * result + logType.hashCode()
        result = 31 * result + usrId.hashCode()
        result = 31 * result + module.hashCode()
        result = 31 * result + point.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + appKey.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + osVer.hashCode()
        result = 31 * result + devVer.hashCode()
        result = 31 * result + (login ?: 0)
        result = 31 * result + (net ?: 0)
        result = 31 * result + (env ?: 0)
        result = 31 * result + (mtop?.hashCode() ?: 0)
        result = 31 * result + (accs?.hashCode() ?: 0)
        result = 31 * result + (foreground?.hashCode() ?: 0)
        result = 31 * result + if (isColored) 1 else 0
        return result
    }

    override fun toString(): String {
        return "MonitorLog(logId=$logId, time=$ttime, logType=$logType, usrId=$usrId, module=$module, point=$point, value=$value, " +
                "deviceId=$deviceId, appKey=$appKey, appVersion=$appVersion, sdkVersion=$sdkVersion, osVer=$osVer, " +
                "devVer=$devVer, login=$login, net=$net, env=$env, mtop=$mtop, accs=$accs, foreground=$foreground, " +
                "isColored=$isColored)"
    }

    /**
     * Unlike FullLinkLog, this writes logId and adds no upload time. The output depends only on
     * the fields, so repeated calls give equal maps.
     */
    override fun toUploadJson(): Map<String, Any> {
        val jsonObj = JSONObject()
        jsonObj["logId"] = logId
        jsonObj["ttime"] = ttime
        jsonObj["logType"] = logType
        jsonObj["usrId"] = usrId
        jsonObj["module"] = module
        jsonObj["point"] = point
        // When value is null, none of the keys value, errorCode or errorMsg is written.
        if (value != null) {
            //errorCode和errorMsg放在最外层，不放在value中
            if (value.containsKey("errorCode")) {
                jsonObj["errorCode"] = value["errorCode"]
            }
            if (value.containsKey("errorMsg")) {
                jsonObj["errorMsg"] = value["errorMsg"]
            }

            // Copies value in its own iteration order, leaving out the two error keys. For
            // example, {errorCode=E1, errorMsg=m, k=v} gives top-level errorCode=E1 and
            // errorMsg=m, with value={k=v}. If only the error keys were present, an empty value
            // map is still written.
            val valueMap = LinkedHashMap<String, Any>()
            for ((k, v) in value) {
                if (TextUtils.equals("errorCode", k)
                    || TextUtils.equals("errorMsg", k)) {
                    continue
                }
                valueMap[k] = v
            }
            jsonObj["value"] = valueMap
        }

        jsonObj["deviceId"] = deviceId
        jsonObj["appKey"] = appKey
        jsonObj["appVersion"] = appVersion
        jsonObj["sdkVersion"] = sdkVersion
        jsonObj["osVer"] = osVer
        jsonObj["devVer"] = devVer
        // login, net and env are left out when null and written as their Int value otherwise.
        if (login != null) {
            jsonObj["login"] = login
        }
        if (net != null) {
            jsonObj["net"] = net
        }
        if (env != null) {
            jsonObj["env"] = env
        }
        // Flags are sent as 1 or 0, so mtop=true becomes mtop=1. A null flag leaves its key out.
        if (mtop != null) {
            jsonObj["mtop"] = if (mtop) 1 else 0
        }
        if (accs != null) {
            jsonObj["accs"] = if (accs) 1 else 0
        }
        if (foreground != null) {
            jsonObj["foreground"] = if (foreground) 1 else 0
        }
        return jsonObj
    }

    /**
     * Same constant key as FullLinkLog.colorKey. isColor below reports the mutable isColored flag.
     */
    override val colorKey: String
        get() = "is_colored"

    override fun isColor(): Boolean {
        return isColored
    }

    /**
     * Checks the same twenty properties that hashCode folds. value is compared by map equality, so
     * a HashMap and a LinkedHashMap with the same entries match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorLog) return false

        if (logId != other.logId) return false
        if (ttime != other.ttime) return false
        if (logType != other.logType) return false
        if (usrId != other.usrId) return false
        if (module != other.module) return false
        if (point != other.point) return false
        if (value != other.value) return false
        if (deviceId != other.deviceId) return false
        if (appKey != other.appKey) return false
        if (appVersion != other.appVersion) return false
        if (sdkVersion != other.sdkVersion) return false
        if (osVer != other.osVer) return false
        if (devVer != other.devVer) return false
        if (login != other.login) return false
        if (net != other.net) return false
        if (env != other.env) return false
        if (mtop != other.mtop) return false
        if (accs != other.accs) return false
        if (foreground != other.foreground) return false
        if (isColored != other.isColored) return false
        return true
    }

}
