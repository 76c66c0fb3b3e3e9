package com.alibaba.wireless.livecore.util.message

/**
 * Matches message texts against the filters' keywords, counting matches and keeping the matched
 * texts per filter type; warns on each match and signals once when a type reaches its threshold.
 */
class StringMatcherAnalyzer : MessageAnalyzer() {

    override fun analyzeMessage(msg: String, callback: DataCallback) {
        for (filter in messageFilters) {
            if (!filter.interceptor(msg)) {
                continue
            }
            val count = (feedbackCount[filter.type] ?: 0) + 1
            feedbackCount[filter.type] = count
            feedbackContent[filter.type] = (feedbackContent[filter.type] ?: emptyList()) + msg
            callback.onWarning(filter.type)
            if (count == filter.threshold) {
                callback.onThreshold(filter.type)
            }
        }
    }
}
