/*
 * Decides per call whether to attach a fresh random trace id to a parameter map. Whitelisted users
 * always get one; for others a hash bucket is compared with the configured rate.
 */
package app.traceid

import app.monitor9.MonitorWhiteList
import app.monitor9.TraceColorConfig
import com.taobao.message.kit.util.MessageLog
import java.util.LinkedHashMap
import java.util.UUID

/**
 * TraceId 采样基类
 *
 * 统一判断逻辑：
 * 1. 白名单命中（user_id 在白名单中）→ 100% 染色
 * 2. 正常基于 traceId hashCode 随机采样 → colorRate / 10000 的概率染色
 *
 * 输出格式：_${UUID}（如 _123e4567-e89b-12d3-a456-426614174000）
 */
abstract class TraceIdSampler(val userId: String) {
    fun withTraceId(params: Map<String, Any>?): Map<String, Any> {
        val traceId = UUID.randomUUID().toString()
        if (!isTraceIdColored(traceId)) {
            // An unsampled call returns the caller's own map unchanged, or a new empty one when
            // params is null.
            return params ?: mutableMapOf()
        }

        // traceId 捕捉

        val map = LinkedHashMap<String, Any>()
        if (params != null) {
            map.putAll(params)
        }
        map.put("trace_id", "_" + traceId)
        return map
    }

    fun isTraceIdColored(traceId: String): Boolean {
        if (MonitorWhiteList.whiteList.contains(userId)) {
            return true
        }
        // Kotlin % keeps the dividend's sign, so num falls in 1..9999. A hashCode of -12 gives
        // 4988, which is colored when the rate is 5000 or more, and a rate of 0 colors nothing.
        val num: Int = traceId.hashCode() % 5000 + 5000
        val colorRate: Int = TraceColorConfig.traceColorRate
        val isColor: Boolean = num <= colorRate
        MessageLog.i("TraceIdColor", "isTraceIdColored: result = $num, colorRate = $colorRate, isColored = $isColor")
        return isColor
    }
}
