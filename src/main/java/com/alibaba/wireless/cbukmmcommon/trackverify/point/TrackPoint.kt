/*
 * Describes one expected tracking point and checks the actual track points sent to it. isActual
 * decides whether an incoming actual point belongs here: first the optional rule, then the
 * component's spm and arg1 fields. onActualPointDispatch records each accepted point. It flags
 * repeats by args hash and time, indexes the point by the relative param value, runs every Param
 * and updates both statuses, then reports to TrackVerifyInternal. verifyRelativeTrackPoint and
 * verifyEventMatch are meant to run after dispatching, because they read the lists and maps that
 * dispatch fills.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.point

import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerifyInternal
import com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveBoolean
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Rule
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model
import com.alibaba.wireless.cbukmmcommon.trackverify.util.Logger
import kotlin.math.abs

/**
 * 用以描述一个埋点的属性规则
 */
open class TrackPoint(
    var eventId: String = "",
    var component: Component? = null,
    var actualTrackPointRule: Rule? = null,
    var params: MutableList<Param> = arrayListOf(),
    var paramCountToVerify: Int = 0,
    var actualTrackPoints: PrimitiveList<ActualTrackPoint> = PrimitiveList(),
    // 实际埋点的哈希值与时间戳，用来判断实际埋点属性是否重复
    var actualTrackPointHashCodes: MutableMap<String, Long> = mutableMapOf(),
    // 是否有实际埋点重复
    var hasRepeatedActualTrackPoint: PrimitiveBoolean = PrimitiveBoolean(),
    // 配置里指定的属性相等的埋点，即与当前埋点相关联
    var relativeTrackPoint: TrackPoint? = null,
    // 配置里指定当前埋点属性相对应的key
    var relativeParamKey: String? = null,
    // 配置里指定关联埋点属性相对应的key
    var relativeTrackPointParamKey: String? = null,
    // 实际埋点指定的属性与实际埋点的映射
    var relativeParamValueWithActualTrackPoints: MutableMap<String, ActualTrackPoint> = mutableMapOf(),
    // 配置实际埋点是否都有对应的关联埋点
    var hasAllActualTrackPointRelative: PrimitiveBoolean = PrimitiveBoolean(true),
    // 事件里的所有组件
    var eventComponents: List<Component> = arrayListOf(),
    // 事件计数的一致性
    var hasAllEventMatch: PrimitiveBoolean = PrimitiveBoolean(true),
) : Model(), ITrackPoint {

    /**
     * Starting at "init" lets the first passing param promote the status to "correct" in
     * onActualPointDispatch.
     */
    init {
        status.value = "init"
    }

    /**
     * 打印点位属性
     */
    override fun toString(): String {
        return """{"id":"$id", "name":"$name", "desc":"$desc", "type":"$type", "status":"${status.value}", "eventId":"$eventId", "component":$component, "paramCountToVerify":$paramCountToVerify${
            if (actualTrackPoints.size > 0) {
                ", \"actualTrackPoints\":$actualTrackPoints"
            } else {
                ""
            }
        }, "hasRepeatedActualTrackPoint":${hasRepeatedActualTrackPoint.value}, "relativeTrackPoint":$relativeTrackPoint, "hasAllActualTrackPointRelative":${hasAllActualTrackPointRelative.value}, "hasAllEventMatch":${hasAllEventMatch.value}, "eventComponentSize":${eventComponents.size}}"""
    }

    /**
     * The rule is checked with null as the first argument and can reject the point before any spm
     * or arg1 comparison happens.
     */
    fun isActual(actualTrackPoint: ActualTrackPoint): Boolean {
        actualTrackPointRule?.let {
            if (!it.verify(null, actualTrackPoint)) {
                return false
            }
        }
        // Delegates with the already parsed spm map, so subclasses overriding the three-argument
        // form also change this path.
        return isActual(actualTrackPoint.parsedArgs, actualTrackPoint.pageName, actualTrackPoint.arg1)
    }

    /**
     * A blank component field acts as a wildcard. arg1 matches either exactly or with the page
     * name as a prefix, e.g. component arg1 "click", pageName "Home", actual arg1 "Home_click".
     */
    open fun isActual(spmMap: Map<String, String>, pageName: String?, arg1: String?): Boolean {
        component?.let {
            if (!(
                        (it.spmA.isNotBlank() && it.spmA != spmMap["spmA"]) ||
                        (it.spmAVersion.isNotBlank() && it.spmAVersion != spmMap["spmAVersion"]) ||

                        (it.spmB.isNotBlank() && it.spmB != spmMap["spmB"]) ||
                        (it.spmBVersion.isNotBlank() && it.spmBVersion != spmMap["spmBVersion"]) ||

                        (it.spmC.isNotBlank() && it.spmC != spmMap["spmC"]) ||
                        (it.spmCVersion.isNotBlank() && it.spmCVersion != spmMap["spmCVersion"]) ||

                        (it.spmD.isNotBlank() && it.spmD != spmMap["spmD"]) ||
                        (it.spmDVersion.isNotBlank() && it.spmDVersion != spmMap["spmDVersion"])
                ) && (it.arg1.isBlank() || it.arg1 == arg1 || arg1 == "${pageName}_${it.arg1}")
            ) {
                return true
            }
        }
        // spm 不匹配时，仍以 arg1 是否匹配为准；没有 component 时不匹配
        val c = component ?: return false
        // Because of this fallback, a point whose spm differs is still accepted when arg1 matches.
        return c.arg1 == arg1 || arg1 == "${pageName}_${c.arg1}"
    }

    open fun onActualPointDispatch(actualTrackPoint: ActualTrackPoint) {
        // 先计算一次参数是否重复
        val timeStamp = actualTrackPointHashCodes[actualTrackPoint.argsHashCode]
        // The hash is looked up before this check; an empty hash returns here, so such a point is
        // neither recorded nor verified nor reported.
        if (actualTrackPoint.argsHashCode.length == 0) {
            return
        }
        // Example: stored 1000, new 1150 gives a difference of 150, which is under 200, so the
        // point is a repeat. The stored time is not refreshed on a repeat, so a later 1300 is
        // measured against 1000, not 1150, and is accepted.
        if (timeStamp != null && abs(actualTrackPoint.timestamp - timeStamp) < 200) {
            // 重复了
            hasRepeatedActualTrackPoint.value = true
            actualTrackPoint.isRepeated.value = true
            Logger.trackPointRepeatError(this)
        } else {
            actualTrackPointHashCodes[actualTrackPoint.argsHashCode] = actualTrackPoint.timestamp
        }
        // 记录实际埋点
        actualTrackPoints.add(actualTrackPoint)

        // 记录与关联埋点点位相匹配的实际埋点
        if (!relativeParamKey.isNullOrBlank() && actualTrackPoint.parsedArgs.containsKey(relativeParamKey)) {
            // A later point with the same value replaces the earlier one in the map, so only the
            // last point per value is checked for a relative match.
            val value = actualTrackPoint.parsedArgs[relativeParamKey]
            if (value != null) {
                relativeParamValueWithActualTrackPoints[value] = actualTrackPoint
            }
        }

        // 处理参数验证
        for (param in params) {
            val isCorrectly = param.verify(this, actualTrackPoint)
            // Only "init" is promoted, so once any param fails the point stays "incorrect" even if
            // later params pass.
            if (isCorrectly && status.value == "init") {
                status.value = "correct"
                actualTrackPoint.status.value = "correct"
            } else if (!isCorrectly) {
                status.value = "incorrect"
                actualTrackPoint.status.value = "incorrect"
            }
            // 打印点位验证的核心信息
            Logger.trackResult(this, actualTrackPoint, param, isCorrectly)
        }
        // 实际埋点的验证完成
        TrackVerifyInternal.onActualTrackPointVerified(actualTrackPoint)
    }

    fun addParams(moreParams: List<Param>) {
        moreParams.forEach {
            addParam(it)
        }
    }

    /**
     * 添加属性规则
     */
    fun addParam(param: Param) {
        // The count rises only through this method; adding to params directly leaves
        // paramCountToVerify behind.
        paramCountToVerify++
        params.add(param)
    }

    /**
     * 验证关联埋点
     */
    fun verifyRelativeTrackPoint(): Boolean {
        // 当前点位实际埋点的某个属性值与关联点位实际埋点的某个属性值相等，即判定为关联
        // 当前点位的属性值与实际埋点的映射中，未被关联点位匹配到的则需要打印错误
        if (!relativeParamKey.isNullOrBlank() && actualTrackPoints.size > 0) {
            // This is the same map, not a copy: the removals below shrink the field itself. The
            // entries left afterwards are the unmatched ones, and a second call starts from those
            // only.
            val requiredParamValueKV = relativeParamValueWithActualTrackPoints
            val numKeyFilled = requiredParamValueKV.size
            var filledCount = 0
            // With no relative point the loop is empty, so any recorded value makes the check
            // fail.
            for (actualTrackPoint in relativeTrackPoint?.actualTrackPoints ?: PrimitiveList<ActualTrackPoint>()) {
                val value = actualTrackPoint.parsedArgs[relativeTrackPointParamKey]
                if (requiredParamValueKV.containsKey(value)) {
                    requiredParamValueKV.remove(value)
                    filledCount++
                }
            }
            // Example: 3 recorded values and 2 matched gives false; 0 recorded values gives true.
            hasAllActualTrackPointRelative.value = numKeyFilled == filledCount
            if (!hasAllActualTrackPointRelative.value) {
                Logger.trackPointRelativeError(this)
                // At this point only unmatched entries remain in the map, so only those points get
                // "relative_error".
                for (entry in relativeParamValueWithActualTrackPoints.entries) {
                    entry.value.status.value = "relative_error"
                }
            }
            return hasAllActualTrackPointRelative.value
        }
        // 未配置关联key或还没有实际埋点时，直接视为通过
        return true
    }

    fun verifyEventMatch(): Boolean {
        if (eventComponents.isNotEmpty()) {
            // Repeated points are counted too. With no event components the previous value is
            // kept, which is initially true.
            hasAllEventMatch.value = actualTrackPoints.size == eventComponents.size
        }
        return hasAllEventMatch.value
    }
}
