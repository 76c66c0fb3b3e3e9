package com.alibaba.wireless.livecore.util.message

/**
 * One complaint category: a message matches when it contains any of the keywords; after
 * threshold matches the category is reported.
 */
class MessageFilter(
    val type: String,
    val keywords: List<String>,
    val threshold: Int
) {

    fun match(msg: String): Boolean {
        return keywords.any { it.isNotEmpty() && msg.contains(it) }
    }
}
