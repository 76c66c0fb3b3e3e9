/*
 * Times the home page's load phases with uptime clock stamps and writes each cost as a string into
 * the params map inherited from RecommendBaseMonitor. A stamp of zero means that phase has not
 * started yet. trackComponentRefresh picks one of two branches. If the reload tracker is enabled
 * or the component registrar is registered, it measures server data on screen and calls report.
 * Otherwise it only records cache-on-screen costs and does not report. Callers must stamp
 * trackInitPage first, then the cache, first-load or reload and request steps, before a refresh.
 */
package app.tracking4

import android.os.SystemClock
import app.recommend2.ComponentRegistrar
import app.toggle.ReloadTracker
import logging.AppLog

/**
 * 首页监控
 */
internal class IndexMonitor : RecommendBaseMonitor() {

    private val pageName:String = "index"

    private var readCacheStartTime:Long = 0

    private var readCacheEndTime:Long = 0
    private var initPageTime:Long = 0

    private var firstLoadTime:Long = 0
    private var reloadTime:Long = 0

    private var cacheScreenTime:Long = 0
    private var serverScreenTime:Long = 0

    // 是否仅缓存
    var isCacheOnly:Boolean = true
        /**
         * Starts true and is set to false only when a refresh takes the server branch; the private
         * setter keeps outside code from changing it.
         */
        private set

    override fun getSubBiz(): String {
        return pageName
    }

    fun trackInitPage() {
        initPageTime = SystemClock.uptimeMillis()
    }

    fun trackReadCacheStart() {
        readCacheStartTime = SystemClock.uptimeMillis()
    }

    fun trackReadCacheFinish(pageCount: Int, cacheType: String) {
        // 没有开始读缓存
        if (readCacheStartTime <= 0) {
            AppLog.logDebug(TAG, "trackReadCacheFinish: read cache not start")
            return
        }

        readCacheEndTime = SystemClock.uptimeMillis()

        // For example, a start of 500 and an end of 620 store "120".
        params["readCacheCost"] = "${readCacheEndTime - readCacheStartTime}"
        params["cacheSize"] = pageCount.toString()
        params["cacheType"] = cacheType
    }

    fun trackFirstLoad() {
        firstLoadTime = SystemClock.uptimeMillis()
    }

    fun trackReload() {
        reloadTime = SystemClock.uptimeMillis()

        // Measured from trackInitPage. With initPageTime 1000 and reloadTime 1300 this stores
        // "300"; if init was never stamped the value is the raw uptime.
        params["serverPrepareCost"] = "${reloadTime - initPageTime}"
    }

    override fun trackComponentRefresh() {

        if(ReloadTracker.instance.isEnabled() || ComponentRegistrar.registered){
            isCacheOnly= false

            // reload请求尚未开启
            if (reloadTime <=0 || requestEndTime <=0) {
                AppLog.logDebug(TAG, "trackServerDataOnScreen: load not start")
                return
            }

            serverScreenTime = SystemClock.uptimeMillis()
            // Continuing the example, a screen time of 2000 gives serverDataLoadCost "700" and
            // allCost "1000".
            params["serverDataLoadCost"]= "${serverScreenTime - reloadTime}"

            // 全部
            params["allCost"]= "${serverScreenTime - initPageTime}"

            renderEndTime = serverScreenTime
            params["renderCost"]= "${renderEndTime-requestEndTime}"

            params["refreshCost"]= "${renderEndTime-requestStartTime}"

            report()
            return
        }else{

            // 数据请求尚未开启
            if (firstLoadTime <=0 || readCacheEndTime <=0){
                AppLog.logDebug(TAG,"trackCacheDataOnScreen: first load not start")
                return
            }

            cacheScreenTime= SystemClock.uptimeMillis()
            params["cacheDataLoadCost"]= "${cacheScreenTime - firstLoadTime}"

            // 全部
            params["cacheDataCost"]= "${cacheScreenTime-initPageTime}"
        }
    }

    companion object{
        private const val TAG="RecommendBaseMonitor"
    }
}
