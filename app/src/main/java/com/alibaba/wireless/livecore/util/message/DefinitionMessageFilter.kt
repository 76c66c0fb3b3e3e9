/*
 * Flags "definition" complaints: a message matches when it contains any keyList entry as a
 * substring, stopping at the first hit. The threshold is 3.
 */
package com.alibaba.wireless.livecore.util.message

class DefinitionMessageFilter : MessageFilter {
    override val type: String
        get() = "definition"
    override var keyList: MutableList<String> = mutableListOf("看不清", "不清晰", "不清楚", "模糊")
    override var threshold: Int = 3
    override fun interceptor(message: String): Boolean {
        keyList.forEach { if (message.contains(it)) return true }
        return false
    }
}
