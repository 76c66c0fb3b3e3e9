/*
 * Base type for chat-message analyzers, and the factory always returns a StringMatcherAnalyzer.
 * The base holds the filter list, per-type counts and collected texts, and results come back
 * through DataCallback.
 */
package com.alibaba.wireless.livecore.util.message

abstract class MessageAnalyzer {

    var messageFilters = mutableListOf<MessageFilter>()
    var feedbackCount = hashMapOf<String, Int>()
    var feedbackContent = hashMapOf<String, List<String>>()

    companion object {

        fun createAnalyzer(): MessageAnalyzer {
            return StringMatcherAnalyzer()
        }
    }

    abstract fun analyzeMessage(msg: String,callback: DataCallback)

    interface DataCallback {
        fun onWarning(type: String)
        fun onThreshold(type: String)
    }
}
