package com.alibaba.wireless.guess.cyberv2.model

/**
 * The kind of request the recommendation model last sent: none yet, refresh, load more or smart
 * refresh.
 */
enum class RequestType {
    TYPE_NONE,
    TYPE_REFRESH,
    TYPE_LOAD_MORE,
    TYPE_SMART_REFRESH
}
