/*
 * Flags "delay" complaints: a message matches when any keyList entry occurs in it as a substring.
 * The default threshold is 3.
 */
package com.alibaba.wireless.livecore.util.message

class DelayMessageFilter : MessageFilter {
    override val type: String
        get() = "delay"
    override var keyList: MutableList<String> = mutableListOf("延迟", "延时", "网卡")
    override var threshold: Int = 3
    override fun interceptor(message: String): Boolean {
        keyList.forEach { if (message.contains(it)) return true }
        return false
    }
}
