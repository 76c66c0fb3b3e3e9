/*
 * Holds one full-link trace record and exposes it through ILog. Most properties are read-only;
 * tileExt and isColored can be changed after construction. toUploadJson flattens the record into a
 * fastjson JSONObject for upload. equals and hashCode both cover all nineteen constructor
 * properties, so records with the same values count as equal in hash-based collections.
 */
package app.monitor3

import com.alibaba.fastjson.JSONObject
import com.taobao.taobao.message.monitor.model.ILog

/**
 * 全链路日志Bean
 * @param logId 日志ID
 * @param typeId 日志类型
 * @param usrId 用户id
 * @param tcid 会话ID
 * @param srvid 日志ID
 * @param tctp 日志类型
 * @param stctp 异常类型
 * @param stepId 序列ID
 * @param parent 上一日志id
 * @param code 返回code
 * @param direction 方向打点
 * @param ttime 本条日志打点时间
 * @param ext 自定义数据
 * @param tileExt 磁贴数据
 * @param isColored 着色
 */
class FullLinkLog(
    val logId: String,
    val typeId: Int,
    val usrId: String,
    val tcid: String,
    val srvid: String?,
    val tctp: String,
    val stctp: String,
    val stepId: String,
    val parent: String,   //上一logId
    val code: String,
    val direction: Int,
    val sdkVersion: String,
    val deviceId: String,
    val appKey: String,
    val appVersion: String,
    val ttime: Long,
    val ext: Map<String, String>?,
    var tileExt: MutableMap<String, Any>?,
    var isColored: Boolean
):ILog{

    override fun logId(): String {
        return logId
    }

    /**
     * Folds every property into the usual 31-multiplier chain, in the same order that equals
     * checks them. A null srvid, ext or tileExt adds 0, and isColored adds 1 or 0. Because tileExt
     * and isColored are var, changing either one after the record is used as a hash key changes
     * this value.
     */
    override fun hashCode(): Int {
        var result = logId.hashCode()
        result = 31 * result + typeId
        result = 31 * result + usrId.hashCode()
        result = 31 * result + tcid.hashCode()
        result = 31 * result + (srvid?.hashCode() ?: 0)
        result = 31 * result + tctp.hashCode()
        result = 31 * result + stctp.hashCode()
        result = 31 * result + stepId.hashCode()
        result = 31 * result + parent.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + direction
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + appKey.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + ttime.hashCode()
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + (tileExt?.hashCode() ?: 0)
        result = 31 * result + if (isColored) 1 else 0
        return result
    }

    override fun toString(): String {
        return "FullLinkLog(logId=$logId, typeId=$typeId, usrId=$usrId, tcid=$tcid, srvid=$srvid, tctp=$tctp, stctp=$stctp, stepId=$stepId, " +
                "parent=$parent, code=$code, direction=$direction, sdkVersion=$sdkVersion, deviceId=$deviceId, appKey=$appKey, appVersion=$appVersion, " +
                "ttime=$ttime, ext=$ext, tileExt=$tileExt, isColored=$isColored)"
    }

    /**
     * Writes every property except logId and isColored. direction is renamed to dt, and a null
     * srvid becomes an empty string. ultime is read from the clock on each call, so two calls on
     * the same record return different maps.
     */
    override fun toUploadJson(): Map<String, Any> {
        val json = JSONObject()
        json["typeId"] = typeId
        json["usrId"] = usrId
        json["tcid"] = tcid
        json["srvid"] = srvid?:""
        json["ultime"] = System.currentTimeMillis()   //上传时间
        json["sdkVersion"] = sdkVersion
        json["deviceId"] = deviceId
        json["appKey"] = appKey
        json["appVersion"] = appVersion
        json["tctp"] = tctp
        json["stctp"] = stctp
        json["stepId"] = stepId
        json["parent"] = parent
        json["code"] = code
        json["dt"] = direction   //方向
        json["ttime"] = ttime
        // ext stays nested under the key ext, while tileExt is merged into the top level on the
        // next line.
        ext?.let { json["ext"] = it }
        // putAll runs last, so a tileExt key that matches an earlier key wins. For example,
        // tileExt {code=X} replaces the code field already written.
        tileExt?.let { json.putAll(it) }
        return json
    }

    override val colorKey: String
        get() = "is_colored"

    override fun isColor(): Boolean {
        return isColored
    }

    /**
     * Compares the same nineteen properties that hashCode folds, so equal records always hash
     * alike. ext and tileExt are compared by map equality, not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullLinkLog) return false

        if (logId != other.logId) return false
        if (typeId != other.typeId) return false
        if (usrId != other.usrId) return false
        if (tcid != other.tcid) return false
        if (srvid != other.srvid) return false
        if (tctp != other.tctp) return false
        if (stctp != other.stctp) return false
        if (stepId != other.stepId) return false
        if (parent != other.parent) return false
        if (code != other.code) return false
        if (direction != other.direction) return false
        if (sdkVersion != other.sdkVersion) return false
        if (deviceId != other.deviceId) return false
        if (appKey != other.appKey) return false
        if (appVersion != other.appVersion) return false
        if (ttime != other.ttime) return false
        if (ext != other.ext) return false
        if (tileExt != other.tileExt) return false
        if (isColored != other.isColored) return false
        return true
    }

}
