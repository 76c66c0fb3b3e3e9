/*
 * Flags "blackScreen" complaints: a message matches as soon as it contains any keyList entry as a
 * substring. The default threshold is 3.
 */
package com.alibaba.wireless.livecore.util.message

class BlackScreenMessageFilter : MessageFilter {
    override val type: String
        get() = "blackScreen"
    override var keyList: MutableList<String> = mutableListOf("黑屏", "没画面", "黑了", "断流", "画面没了")
    override var threshold: Int = 3
    override fun interceptor(message: String): Boolean {
        keyList.forEach { if (message.contains(it)) return true }
        return false
    }
}
