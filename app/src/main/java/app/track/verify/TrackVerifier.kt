/*
 * Holds one verification rule for a tracking event: the expected event id and spm component, the
 * parameter rule groups to check, and the actual track points gathered for it. matchSpm decides
 * whether an actual event's page name, arg1 and args fit the component. checkAllEventMatch and
 * verifyRelative then set ActiveFlag results from the gathered points, and toString reports the
 * whole state as JSON-like text.
 */
package app.track.verify

import android.widget.Toast
import app.collect.ActiveFlag
import app.collect.ArrayBackedList
import logging.AppLog
import app.spm.SpmRecord
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ITrackPoint
import com.alibaba.wireless.util.ToastUtils
import model.item.Item2
import track.verify2.Condition2
import track.verify2.RuleGroup

/**
 * 校验规则
 */
open class TrackVerifier @JvmOverloads constructor(
    opt: Any? = null,
) : Item2(), ITrackPoint {
    /**
     * 事件id
     */
    var eventId = ""

    /**
     * 控件spm信息
     */
    var component: SpmRecord? = null

    var trackInfo: Condition2? = null

    /**
     * 需校验的参数
     */
    val params: MutableList<RuleGroup> = mutableListOf()

    /**
     * Keeps pace with params only when rules are added through addParam. Adding to params directly
     * leaves this count lower than params.size.
     */
    var paramCount = 0
    fun addParam(rule: RuleGroup) {
        paramCount++
        params.add(rule)
    }

    /**
     * 存储实际有效运行中的埋点
     */
    val actualTrackPoints = ArrayBackedList<TrackPoint>()

    /**
     * 最近一次的时间戳
     */
    val lastTimestamps: MutableMap<String, Long> = mutableMapOf()

    /**
     * 是否有重复触发
     */
    val hasRepeatedActualTrackPoint = ActiveFlag(false)

    /** 关联的埋点 */
    var relativeTrackPoint: TrackVerifier? = null

    /**
     * 关联标记，为空时不做关联校验
     */
    var relativeTag: String? = null

    /**
     * 关联埋点解析参数中用于匹配的参数名
     */
    var relativeKey: String? = null
    /**
     * Keyed by the value of relativeKey. verifyRelative removes each entry it matches, so whatever
     * remains after a call is the unmatched set, and each of those points is marked
     * relative_error.
     */
    val relativeTrackPoints: MutableMap<String, TrackPoint> = mutableMapOf()
    /**
     * Starts true, so a verifier on which verifyRelative never runs reports no relative error.
     */
    val hasAllActualTrackPointRelative = ActiveFlag(true)

    /**
     * Expected components. When this list is non-empty, checkAllEventMatch compares its size with
     * the number of actual points.
     */
    val eventComponents: MutableList<SpmRecord> = mutableListOf()
    val hasAllEventMatch = ActiveFlag(true)

    /**
     * 按控件spm信息和arg1匹配实际埋点参数
     */
    open fun matchSpm(pageName: String?, arg1: String?, actualArgs: Map<String, Any?>): Boolean {
        // Reads component once into a local so the null check holds for the whole condition, since
        // component is a var.
        val spm = component
        // A blank spm field acts as a wildcard. A set field must equal the value under the
        // same-named key in actualArgs. For arg1, either the bare value or pageName_arg1 is
        // accepted: with pageName Home and spm.arg1 Click, an arg1 of Home_Click matches.
        if (spm != null
            && (spm.spmA.isNullOrBlank() || spm.spmA == actualArgs["spmA"])
            && (spm.spmAVersion.isNullOrBlank() || spm.spmAVersion == actualArgs["spmAVersion"])
            && (spm.spmB.isNullOrBlank() || spm.spmB == actualArgs["spmB"])
            && (spm.spmBVersion.isNullOrBlank() || spm.spmBVersion == actualArgs["spmBVersion"])
            && (spm.spmC.isNullOrBlank() || spm.spmC == actualArgs["spmC"])
            && (spm.spmCVersion.isNullOrBlank() || spm.spmCVersion == actualArgs["spmCVersion"])
            && (spm.spmD.isNullOrBlank() || spm.spmD == actualArgs["spmD"])
            && (spm.spmDVersion.isNullOrBlank() || spm.spmDVersion == actualArgs["spmDVersion"])
            && (spm.arg1.isNullOrBlank() || spm.arg1 == arg1 || arg1 == pageName + "_" + spm.arg1)
        ) {
            return true
        }
        // Fallback that compares only arg1 and ignores the spm fields. It reports no match when
        // component is null.
        return spm != null && (spm.arg1 == arg1 || arg1 == pageName + "_" + spm.arg1)
    }

    /**
     * Every verifier starts with status text init, before any check runs.
     */
    init {
        status.text.set("init")
    }

    /**
     * Compares counts only, not which components matched: two expected components and two actual
     * points give true, while three points give false. With no expected components the flag keeps
     * its last value, which is true at start.
     */
    fun checkAllEventMatch(): Boolean {
        if (eventComponents.size > 0) {
            hasAllEventMatch.setActive(actualTrackPoints.size == eventComponents.size)
        }
        return hasAllEventMatch.isActive()
    }

    fun verifyRelative(): Boolean {
        // There is nothing to check when no relative tag is set or no actual point was gathered,
        // so this returns true without touching the flag.
        if (relativeTag.isNullOrBlank() || actualTrackPoints.size <= 0) {
            return true
        }
        // total is taken before matching removes entries. For example, 3 stored points with 2
        // matched keys give total 3 against a count of 2, so the flag turns false.
        val total = relativeTrackPoints!!.size
        var currentMatchCount = 0
        // Without a linked verifier the count stays 0, so the result is true only when
        // relativeTrackPoints is empty.
        if (relativeTrackPoint != null) {
            for (trackPoint in relativeTrackPoint!!.actualTrackPoints) {
                // Looks up each actual point of the linked verifier by its parsed value for
                // relativeKey. A key seen twice counts once, because the first match removes it.
                val key = trackPoint.parsedArgs.get(relativeKey)
                if (relativeTrackPoints.containsKey(key)) {
                    relativeTrackPoints.remove(key)
                    currentMatchCount++
                }
            }
        }
        hasAllActualTrackPointRelative.setActive(total == currentMatchCount)
        // On failure this logs the error, shows a short toast and marks every stored point that is
        // still unmatched.
        if (!hasAllActualTrackPointRelative.isActive()) {
            val errorMessage =
                "【" + name + "】中存在关联关系错误打点"
            AppLog.errorText("TRACK_VERIFY", "TRACK_VERIFY:$errorMessage")
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, errorMessage, false)
            relativeTrackPoints.forEach { (k: String?, v: TrackPoint?) ->
                v!!.status.text.set("relative_error")
            }
        }
        return hasAllActualTrackPointRelative.isActive()
    }

    final override fun toString(): String {
        // component and relativeTrackPoint print through their own toString, so a linked verifier
        // appears in full inside this one. actualTrackPoints are listed only when there are any.
        return ("{\"id\":\"" + this.id
            + "\", \"name\":\"" + this.name
            + "\", \"desc\":\"" + this.desc
            + "\", \"type\":\"" + this.type
            + "\", \"status\":\"" + status.getText()
            + "\", \"eventId\":\"" + eventId
            + "\", \"component\":" + component
            + ", \"paramCountToVerify\":" + paramCount
            + (if (actualTrackPoints.size > 0) ", \"actualTrackPoints\":" + actualTrackPoints else "")
            + ", \"hasRepeatedActualTrackPoint\":" + hasRepeatedActualTrackPoint.isActive()
            + ", \"relativeTrackPoint\":" + relativeTrackPoint
            + ", \"hasAllActualTrackPointRelative\":" + hasAllActualTrackPointRelative.isActive()
            + ", \"hasAllEventMatch\":" + hasAllEventMatch.isActive()
            + ", \"eventComponentSize\":" + eventComponents.size
            + "}")
    }
}
