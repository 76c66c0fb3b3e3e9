/*
 * Acts as the single shared entry point for recommend-page tracking, routing calls to one
 * full-trace monitor while it stays valid and to a per-request RecommendBaseMonitor afterwards.
 * Each setter keeps its context value here and also pushes it into both monitors, so a base
 * monitor created later can be seeded with it. Once the full trace is invalid, cache, page-init
 * and load calls are dropped, while request start, request end and refresh calls switch to the
 * base monitor.
 */
package com.alibaba.wireless.guess.cyberv2.monitor

import com.alibaba.wireless.net.NetResult

object RecommendSLSMonitor: IRecommendFullTrackMonitor {

    private var spmc = ""
    private var scene = ""
    private var appABParams = ""
    private var isPrerender = ""

    private val boostMonitor: RecommendFullTraceMonitor = RecommendFullTraceMonitor()
    /**
     * Null until the first request start after the full trace ends; end and refresh calls that
     * arrive before that are ignored.
     */
    private var baseMonitor: RecommendBaseMonitor? = null

    fun getSpmc() : String {
        return spmc
    }

    fun setSpmc(value: String) {
        spmc = value
        boostMonitor.setSpmc(value)
        baseMonitor?.setSpmc(value)
    }

    fun getScene(): String {
        return scene
    }

    fun setScene(value: String) {
        scene = value
        boostMonitor.setScene(value)
        baseMonitor?.setScene(value)
    }

    fun getAppABParams(): String {
        return appABParams
    }

    fun setAppABParams(value: String) {
        appABParams = value
        boostMonitor.setAppABParams(value)
        baseMonitor?.setAppABParams(value)
    }

    fun isPrerender(): String {
        return isPrerender
    }

    fun setPrerender(value: String) {
        isPrerender = value
        boostMonitor.setPrerender(value)
        baseMonitor?.setPrerender(value)
    }

    override fun trackReadCacheStart() {
        if (boostMonitor.isValid()) {
            boostMonitor.trackReadCacheStart()
        }
    }

    override fun trackReadCacheFinish(cacheSize: Int, cacheType: String) {
        if (boostMonitor.isValid()) {
            boostMonitor.trackReadCacheFinish(cacheSize, cacheType)
        }
    }

    override fun trackInitPage() {
        if (boostMonitor.isValid()) {
            boostMonitor.trackInitPage()
        }
    }

    override fun trackFirstLoad() {
        if (boostMonitor.isValid()) {
            boostMonitor.trackFirstLoad()
        }
    }

    override fun trackReload() {
        if (boostMonitor.isValid()) {
            boostMonitor.trackReload()
        }
    }

    override fun trackRecPrefetchStart() {
    }

    override fun trackRecRequestStart() {
        if (boostMonitor.isValid()) {
            boostMonitor.trackRecRequestStart()
        } else {
            // A new monitor replaces the previous one on every request start, so each request gets
            // its own timings, and it is seeded with the stored context before its start is
            // stamped.
            baseMonitor = RecommendBaseMonitor()
            baseMonitor?.setAppABParams(appABParams)
            baseMonitor?.setSpmc(spmc)
            baseMonitor?.setScene(scene)
            baseMonitor?.setPrerender(isPrerender)
            baseMonitor?.trackRecRequestStart()
        }
    }

    override fun trackRecRequestEnd(map: MutableMap<Any?, Any?>?, netResult: NetResult?) {
        if (boostMonitor.isValid()) {
            boostMonitor.trackRecRequestEnd(map, netResult)
        } else {
            baseMonitor?.trackRecRequestEnd(map, netResult)
        }
    }

    override fun trackComponentRefresh() {
        if (boostMonitor.isValid()) {
            boostMonitor.trackComponentRefresh()
        } else {
            baseMonitor?.trackComponentRefresh()
        }
    }

}
