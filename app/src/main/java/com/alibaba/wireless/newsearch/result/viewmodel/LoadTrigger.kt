/*
 * Kinds of event that can start a result load.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

enum class LoadTrigger {
    INITIAL,
    MORE,
    REFRESH,
    AI_QUERY_REFINEMENT,
}
