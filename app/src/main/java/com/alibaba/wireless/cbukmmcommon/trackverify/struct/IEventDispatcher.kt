package com.alibaba.wireless.cbukmmcommon.trackverify.struct

import app.track.verify.TrackPoint

/**
 * Receives every tracking event; the timestamp, page name, event id and three positional arguments
 * are passed alongside both the raw args map and the flattened string params.
 */
interface IEventDispatcher {
    /**
     * 事件分发
     */
    fun onEventDispatch(timestamp: Long, pageName: String?, eventId: String?, arg1: String?, arg2: String?, arg3: String?, args: Map<String, Any?>?, params: Map<String, String?>, trackPoint: TrackPoint)

    /**
     * 点击事件
     * @param timestamp 时间戳
     * @param params 埋点参数
     * @param eventId 事件类型
     */
    fun onClick(timestamp: Long, params: Map<String, String?>, eventId: String?)

    /**
     * 曝光事件
     * @param timestamp 时间戳
     * @param params 埋点参数
     * @param eventId 事件类型
     */
    fun onExpose(timestamp: Long, params: Map<String, String?>, eventId: String?)

    /**
     * 页面事件
     * @param timestamp 时间戳
     * @param params 埋点参数
     * @param name 页面名称
     */
    fun onPage(timestamp: Long, params: Map<String, String?>, name: String)
}
