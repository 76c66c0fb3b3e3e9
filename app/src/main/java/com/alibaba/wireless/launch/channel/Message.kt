/*
 * Holds one AiTips entry: its scene name, the AiTipsBean payload, whether it arrived by PUSH or
 * PULL, and an arrival time in milliseconds. The three-argument constructor stamps
 * System.currentTimeMillis(), while the primary constructor leaves timestamp at 0 unless one is
 * given. toString builds its text by hand after the usual InstrumentAPI dispatch check.
 */
package com.alibaba.wireless.launch.channel

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.launch.home.bar.databean.AiTipsBean
import java.io.Serializable

data class Message(
    var sceneName: String? = null, // 场景名称
    var data: AiTipsBean? = null, // 消息
    var source: MessageSource? = null, // 消息来源
    var timestamp: Long = 0L // 接入时间
) : Serializable {
    /**
     * Since timestamp is a constructor property, data-class equals and hashCode include it, so two
     * otherwise equal messages created in different milliseconds are unequal.
     */
    constructor(sceneName: String?, data: AiTipsBean?, source: MessageSource?) : this(
        sceneName = sceneName,
        data = data,
        source = source,
        timestamp = System.currentTimeMillis()
    )

    override fun toString(): String {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this)) as String
        }
        return "Message{" +
                "sceneName='" + sceneName + '\'' +
                ", data='" + data?.toString() + '\'' +
                ", source='" + source + '\'' +
                ", timestamp=" + timestamp +
                '}'
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
