/*
 * Declares hooks for tracking the recommendation feed's reload, page initialization, first load,
 * component refresh and cache reads, re-declaring the inherited request-start, request-end and
 * prefetch-start hooks.
 */
package com.alibaba.wireless.guess.cyberv2.monitor

import com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor
import com.alibaba.wireless.net.NetResult

interface IRecommendFullTrackMonitor : IHomeRecommendMonitor {

    // 重新刷新
    fun trackReload()

    // 页面初始化完成
    fun trackInitPage()

    // 首次加载
    fun trackFirstLoad()

    override fun trackRecRequestStart()

    override fun trackRecRequestEnd(params: MutableMap<Any?, Any?>?, result: NetResult?)

    override fun trackRecPrefetchStart()

    // 组件刷新加载
    fun trackComponentRefresh()

    fun trackReadCacheStart()

    /**
     * fromCacheOrNet is a plain Int code, so its values are agreed between implementers and
     * callers.
     */
    fun trackReadCacheFinish(fromCacheOrNet: Int, params: String)
}
