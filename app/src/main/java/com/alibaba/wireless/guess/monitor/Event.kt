/*
 * Event names for RecommendLogger reports, passed as DLog's first argument; each named helper
 * picks one of these four.
 */
package com.alibaba.wireless.guess.monitor

object Event {
    /**
     * 缓存错误
     */
    const val EVENT_CACHE_ERROR = "event_cache_error"

    /**
     * 功能错误
     */
    const val EVENT_FUNCTION_ERROR = "event_function_error"

    /**
     * 渲染错误
     */
    const val EVENT_RENDER_ERROR = "event_render_error"

    /**
     * 网络错误
     */
    const val EVENT_NETWORK_ERROR = "event_network_error"
}
