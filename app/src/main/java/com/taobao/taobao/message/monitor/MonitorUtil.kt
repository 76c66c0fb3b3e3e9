/*
 * Supplies random UUID strings used as trace ids and maps Env.getType() to a monitor environment
 * code.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import java.util.UUID

object MonitorUtil {

    /**
     * uuid
     */
    fun uuidGenerator(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * 环境标识：Env类型 0 对应 2，1 对应 1，其余为 0
     */
    fun getMonitorEnvType(): Int? {
        // For example, type 0 yields 2, type 1 yields 1 and type 5 yields 0, so null is never
        // returned.
        return when (Env.getType()) {
            0 -> {
                2
            }
            1 -> {
                1
            }
            else -> 0
        }
    }
}
