/*
 * Flags "lag" complaints: a message matches when any keyList entry occurs in it as a substring. It
 * uses a higher default threshold of 5.
 */
package com.alibaba.wireless.livecore.util.message

class LagMessageFilter : MessageFilter {
    override val type: String
        get() = "lag"
    override var keyList: MutableList<String> = mutableListOf("卡顿", "很卡", "好卡", "卡了", "卡住")
    override var threshold: Int = 5
    override fun interceptor(message: String): Boolean {
        keyList.forEach { if (message.contains(it)) return true }
        return false
    }
}
