/*
 * Measures the recommend page's first-screen timeline in uptime milliseconds. The track calls
 * stamp the cache-read, page-init, first-load and reload times, and the elapsed differences are
 * written as strings into the inherited monitorData. trackComponentRefresh decides whether a
 * refresh showed cached or network data. The cache path only records costs, while the server path
 * also fills render and refresh costs from the base class's request times and triggers the report.
 */
package com.alibaba.wireless.guess.cyberv2.monitor

import android.os.SystemClock

import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.guess.GuessInit
import com.alibaba.wireless.guess.cyberv2.constant.RecommendNetworkState

class RecommendFullTraceMonitor : RecommendBaseMonitor() {

    /**
     * Starts true and is only ever cleared, by the first server-data refresh, even when that
     * refresh returns early without reporting; callers read it through isValid().
     */
    private var isValid = true

    private var readCacheStartTime = 0L
    private var readCacheFinishTime = 0L

    private var pageInitTime = 0L
    private var firstLoadTime = 0L
    private var reloadTime = 0L
    private var cacheDataOnScreenTime = 0L
    private var serverDataOnScreenTime = 0L

    override val pageType: String
        get() = "index"

    fun isValid(): Boolean {
        return isValid
    }

    fun trackReadCacheStart() {
        readCacheStartTime = SystemClock.uptimeMillis()
    }

    fun trackReadCacheFinish(cacheSize: Int, cacheType: String) {
        // A zero start means trackReadCacheStart was not called, so no cost is recorded and
        // readCacheFinishTime stays zero, which later blocks the cache-on-screen costs as well.
        if (readCacheStartTime <= 0) {
            Log.d("RecommendBaseMonitor", "trackReadCacheFinish: read cache not start")
            return
        }
        readCacheFinishTime = SystemClock.uptimeMillis()
        monitorData["readCacheCost"] = (readCacheFinishTime - readCacheStartTime).toString()
        monitorData["cacheSize"] = cacheSize.toString()
        monitorData["cacheType"] = cacheType
    }

    fun trackInitPage() {
        pageInitTime = SystemClock.uptimeMillis()
    }

    fun trackFirstLoad() {
        firstLoadTime = SystemClock.uptimeMillis()
    }

    fun trackReload() {
        reloadTime = SystemClock.uptimeMillis()
        monitorData["serverPrepareCost"] = (reloadTime - pageInitTime).toString()
    }

    override fun trackComponentRefresh() {
        // Both flags false means the refresh showed cached data; if either reports a network load,
        // the server path runs instead.
        if (!RecommendNetworkState.getLoadFromNet() && !GuessInit.requestFromNet) {
            trackCacheDataOnScreen()
        } else {
            trackServerDataOnScreen()
        }
    }

    private fun trackCacheDataOnScreen() {
        if (firstLoadTime <= 0 || readCacheFinishTime <= 0) {
            Log.d("RecommendBaseMonitor", "trackCacheDataOnScreen: first load not start")
            return
        }
        cacheDataOnScreenTime = SystemClock.uptimeMillis()
        monitorData["cacheDataLoadCost"] =
            (cacheDataOnScreenTime - firstLoadTime).toString()
        monitorData["cacheDataCost"] = (cacheDataOnScreenTime - pageInitTime).toString()
    }

    private fun trackServerDataOnScreen() {
        isValid = false

        if (reloadTime <= 0 || getRequestEndTime() <= 0) {
            Log.d("RecommendBaseMonitor", "trackServerDataOnScreen: load not start")
            return
        }
        serverDataOnScreenTime = SystemClock.uptimeMillis()
        monitorData["serverDataLoadCost"] =
            (serverDataOnScreenTime - reloadTime).toString()
        // For example, page init at 1000, reload at 1200 and screen at 1500 give
        // serverDataLoadCost 300 and allCost 500.
        monitorData["allCost"] = (serverDataOnScreenTime - pageInitTime).toString()

        setRenderFinish(serverDataOnScreenTime)
        monitorData["renderCost"] = (getRenderFinish() - getRequestEndTime()).toString()
        monitorData["refreshCost"] = (getRenderFinish() - getRequestStartTime()).toString()

        triggerReport()
    }

}
