/*
 * Collects timing and network metrics for two page loads, a first "index" page and a following
 * "other" page, and reports each one as a key-value map through ISearchSLSService. ISLSMonitor
 * lifecycle callbacks record uptime timestamps in shared singleton fields. Later callbacks turn
 * those timestamps into durations, stored as strings in firstPageParams or secondPageParams. reset
 * must run first, because it seeds both maps with the common log store, bucket and page type and
 * zeroes every timestamp. A zero timestamp means its start callback has not happened since then,
 * so the matching end callback skips its duration; a render-end callback sends the whole map.
 */
package app.monitor7

import android.os.SystemClock
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.newdetail.track.ISLSMonitor
import json.JsonPaths
import logging.AppLog
import mtopsdk.mtop.domain.MtopResponse
import service.ServiceLocator

object PageMonitor : ISLSMonitor {
    /**
     * Timestamps come from SystemClock.uptimeMillis, so differences exclude deep sleep; zero means
     * "not recorded since reset".
     */
    private var routeStartTime = 0L
    private var pageInitTime = 0L
    private var mainFetchStartTime = 0L
    private var mainFetchEndTime = 0L
    private var nextFetchStartTime = 0L
    private var nextFetchEndTime = 0L
    private var firstRenderStartTime = 0L
    private var nextRenderStartTime = 0L
    private var weexInitStartTime = 0L

    /**
     * Keys build up here until reportRenderEnd; only reset clears these maps, so a second report
     * without a reset resends the earlier values.
     */
    private val firstPageParams = HashMap<String, String>()
    private val secondPageParams = HashMap<String, String>()

    fun reset() {
        firstPageParams.clear()
        secondPageParams.clear()

        val commParams = HashMap<String, String>()
        commParams[SLZenlaRexTrackKeys.logStore()] = "NewDMonitor2025"
        commParams[SLZenlaRexTrackKeys.bucket()] = "bucket@old"
        firstPageParams.putAll(commParams)
        secondPageParams.putAll(commParams)

        // Both maps report to the same log store and bucket, and the pageType value is what tells
        // their reports apart.
        firstPageParams[SLZenlaRexTrackKeys.pageType()] = "index"
        secondPageParams[SLZenlaRexTrackKeys.pageType()] = "other"

        routeStartTime = 0L
        pageInitTime = 0L
        mainFetchStartTime = 0L
        mainFetchEndTime = 0L
        nextFetchStartTime = 0L
        nextFetchEndTime = 0L
        firstRenderStartTime = 0L
        nextRenderStartTime = 0L
        weexInitStartTime = 0L
    }

    /** Whether the first page was served from the prefetch cache; sent with the first page's values. */
    fun setHitPrefetch(hit: Boolean) {
        // A value set before reset is lost, since reset clears firstPageParams.
        firstPageParams["hitPrefetch"] = "$hit"
    }

    override fun routeStart() {
        routeStartTime = SystemClock.uptimeMillis()
    }

    override fun trackPageInit() {
        pageInitTime = SystemClock.uptimeMillis()
        // Without a routeStart since the last reset there is no base, so routeCost is left unset;
        // pageInitTime is still recorded for trackPageCreateFinish.
        if (routeStartTime <= 0) return
        val value = pageInitTime - routeStartTime
        firstPageParams[SLZenlaRexTrackKeys.routeCost()] = "$value"
    }

    override fun trackPageCreateFinish() {
        if (pageInitTime <= 0) return
        val value = SystemClock.uptimeMillis() - pageInitTime
        firstPageParams[SLZenlaRexTrackKeys.initPage()] = "$value"
    }

    override fun trackMainInterfaceFetchStart() {
        mainFetchStartTime = SystemClock.uptimeMillis()
    }

    override fun trackNextPageInterfaceFetchStart() {
        nextFetchStartTime = SystemClock.uptimeMillis()
    }

    override fun trackMainInterfaceFetchEnd(
        response: MtopResponse?,
        data: JSONObject?
    ) {
        // mainFetchEndTime is only set when a fetch start was seen, so if the start was never
        // tracked, renderCost stays absent in trackFirstPageRenderEnd.
        if (mainFetchStartTime <= 0) return
        mainFetchEndTime = SystemClock.uptimeMillis()
        val value = mainFetchEndTime - mainFetchStartTime
        firstPageParams[SLZenlaRexTrackKeys.endRequest()] = "$value"
        fillNetworkInfo(response, data, firstPageParams)
    }

    override fun trackNextPageInterfaceFetchEnd(response: MtopResponse?, data: JSONObject?) {
        if (nextFetchStartTime <= 0) return
        nextFetchEndTime = SystemClock.uptimeMillis()
        val value = nextFetchEndTime - nextFetchStartTime
        secondPageParams[SLZenlaRexTrackKeys.endRequest()] = "$value"
        fillNetworkInfo(response, data, secondPageParams)
    }

    override fun weexInitBegin() {
        weexInitStartTime = SystemClock.uptimeMillis()
    }

    override fun weexInitEnd() {
        if (weexInitStartTime <= 0) return
        val value = SystemClock.uptimeMillis() - weexInitStartTime
        firstPageParams[SLZenlaRexTrackKeys.weexInitCost()] = "$value"
    }

    override fun trackFirstPageRenderStart() {
        firstRenderStartTime = SystemClock.uptimeMillis()
    }

    override fun trackFirstPageRenderEnd() {
        // allCost needs the route start and imageRender needs the render start; if either is
        // missing, nothing is written and no report is sent.
        if (routeStartTime <= 0 || firstRenderStartTime <= 0) return
        // Example: routeStart at 1000, main fetch end at 1800, render start at 2100 and this call
        // at 2500 give allCost 1500, renderCost 700 and imageRender 400; each reads the clock
        // again, so the three can differ by a millisecond or so.
        val sum = SystemClock.uptimeMillis() - routeStartTime
        firstPageParams[SLZenlaRexTrackKeys.allCost()] = "$sum"
        if (mainFetchEndTime > 0) {
            val value = SystemClock.uptimeMillis() - mainFetchEndTime
            firstPageParams[SLZenlaRexTrackKeys.renderCost()] = "$value"
        }
        val value2 = SystemClock.uptimeMillis() - firstRenderStartTime
        firstPageParams[SLZenlaRexTrackKeys.imageRender()] = "$value2"
        reportRenderEnd(true)
    }

    override fun trackNextPageRenderStart() {
        nextRenderStartTime = SystemClock.uptimeMillis()
    }

    override fun trackNextPageRenderEnd() {
        // The next page's allCost runs from its fetch start, since there is no route timestamp for
        // the second page.
        if (nextRenderStartTime <= 0 || nextFetchStartTime <= 0) return
        val value = SystemClock.uptimeMillis() - nextFetchStartTime
        secondPageParams[SLZenlaRexTrackKeys.allCost()] = "$value"
        val value2 = SystemClock.uptimeMillis() - nextFetchEndTime
        secondPageParams[SLZenlaRexTrackKeys.renderCost()] = "$value2"
        secondPageParams[SLZenlaRexTrackKeys.imageRender()] = "${SystemClock.uptimeMillis() - nextRenderStartTime}"
        reportRenderEnd(false)
    }

    /**
     * Copies header values and mtopStat figures from an MTOP response into dest, writing "" for
     * any that are absent so that every key is present; each header's list is read by its first
     * entry only.
     */
    fun fillNetworkInfo(response: MtopResponse?, data: JSONObject?, dest: HashMap<String, String>) {
        dest[SLZenlaRexTrackKeys.protocol()] = response?.headerFields?.get("x-protocol")?.getOrNull(0) ?: ""
        dest[SLZenlaRexTrackKeys.traceId()] = JsonPaths.getByPath(data, "result.traceId")?.toString() ?: ""
        dest[SLZenlaRexTrackKeys.serverRt()] = response?.headerFields?.get("s-rt")?.getOrNull(0) ?: ""
        dest[SLZenlaRexTrackKeys.binLength()] = response?.headerFields?.get("x-bin-length")?.getOrNull(0) ?: ""
        dest[SLZenlaRexTrackKeys.waitExecuteTime()] = response?.mtopStat?.waitExecuteTime?.toString() ?: ""
        dest[SLZenlaRexTrackKeys.firstDataTime()] = response?.mtopStat?.netStats?.firstDataTime?.toString() ?: ""
        dest[SLZenlaRexTrackKeys.totalTime()] = response?.mtopStat?.totalTime?.toString() ?: ""
        // Always derived from the first page's values; falls back to firstDataTime when s-rt is missing
        val fTime = firstPageParams[SLZenlaRexTrackKeys.firstDataTime()]
        // When dest is firstPageParams, these reads see the values this call has just written, so
        // the first page's networkCost comes from the same response.
        val firstPageFirstTime = firstPageParams[SLZenlaRexTrackKeys.serverRt()]
        var spCost: String? = fTime
        if (fTime != null) {
            if (!firstPageFirstTime.isNullOrEmpty()) {
                try {
                    // Example: firstDataTime "120" and s-rt "45" give networkCost "75"; a
                    // non-integer such as "45.5" throws, is logged and leaves networkCost as "".
                    val math = fTime.toInt() - firstPageFirstTime.toInt()
                    spCost = math.toString()
                } catch (e: NumberFormatException) {
                    AppLog.logDebug("NewDMonitor2025", "minus $fTime and $firstPageFirstTime failed")
                    spCost = null
                }
            }
        }
        dest[SLZenlaRexTrackKeys.networkCost()] = spCost ?: ""
        dest[SLZenlaRexTrackKeys.jsonParseTime()] = response?.mtopStat?.rbStatData?.jsonParseTime?.toString() ?: ""
        dest[SLZenlaRexTrackKeys.dataSpeed()] = response?.mtopStat?.netStats?.dataSpeed?.toString() ?: ""
        dest[SLZenlaRexTrackKeys.recDataTime()] = response?.mtopStat?.netStats?.recDataTime?.toString() ?: ""
        dest[SLZenlaRexTrackKeys.eagleEyeTraceId()] = response?.headerFields?.get("eagleeye-traceid")?.getOrNull(0) ?: ""
        val serviceInfoObj = JsonPaths.getByPath(data, "result.serviceInfo")
        if (serviceInfoObj is JSONObject) {
            // Every serviceInfo entry is copied as a string; a key equal to one of the metric keys
            // written above replaces that metric.
            for (key in serviceInfoObj.keys) dest[key] = "${serviceInfoObj[key]}"
        }

    }

    /**
     * Sends the chosen map under the "NewDMonitor2025" name, then logs the full map and a summary
     * line; the map itself is left in place.
     */
    fun reportRenderEnd(isFirstPage: Boolean) {
        if (isFirstPage) {
            ServiceLocator.get(ISearchSLSService::class.java)
                .iR("NewDMonitor2025", firstPageParams)
            AppLog.logDebug("NewDMonitor2025", "trackRenderEnd: $firstPageParams")
            AppLog.logDebug(
                "NewDMonitor2025",
                "firstPageRenderFinish, " +
                        " allCost: ${firstPageParams[SLZenlaRexTrackKeys.allCost()]}" +
                        ", routeCost: ${firstPageParams[SLZenlaRexTrackKeys.routeCost()]}" +
                        " initPage: ${firstPageParams[SLZenlaRexTrackKeys.initPage()]}" +
                        " endRequest: ${firstPageParams[SLZenlaRexTrackKeys.endRequest()]}" +
                        " renderCost: ${firstPageParams[SLZenlaRexTrackKeys.renderCost()]}" +
                        " weexInitCost: ${firstPageParams[SLZenlaRexTrackKeys.weexInitCost()]}" +
                        " imageRender: ${firstPageParams[SLZenlaRexTrackKeys.imageRender()]}"
            )
        } else {
            ServiceLocator.get(ISearchSLSService::class.java)
                .iR("NewDMonitor2025", secondPageParams)
            AppLog.logDebug("NewDMonitor2025", "trackRenderEnd: $secondPageParams")
            AppLog.logDebug(
                "NewDMonitor2025",
                "secondPageRenderFinish, " +
                        " allCost: ${secondPageParams[SLZenlaRexTrackKeys.allCost()]}" +
                        ", endRequest: ${secondPageParams[SLZenlaRexTrackKeys.endRequest()]}" +
                        " renderCost: ${secondPageParams[SLZenlaRexTrackKeys.renderCost()]}" +
                        " imageRender: ${secondPageParams[SLZenlaRexTrackKeys.imageRender()]}"
            )
        }
    }
}
