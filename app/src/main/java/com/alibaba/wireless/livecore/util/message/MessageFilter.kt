/*
 * Contract for one keyword-based complaint category: its type, keywords, threshold and matcher.
 */
package com.alibaba.wireless.livecore.util.message

interface MessageFilter {
    val type: String
    var keyList: MutableList<String>
    var threshold: Int
    fun interceptor(message: String): Boolean
}
