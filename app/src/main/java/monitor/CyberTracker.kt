/*
 * Single shared recommend-tracking monitor that routes each event either to an IndexMonitor or to
 * a RecommendBaseMonitor, depending on indexMonitor.isCacheOnly. The four context values are
 * stored and pushed to both monitors as they are set. When isCacheOnly is false, each request
 * start builds a new fallback monitor seeded from the stored values. In that case only refresh and
 * request start and end reach the fallback, and the remaining events are dropped.
 */
package monitor

import app.tracking4.IndexMonitor
import app.tracking4.RecommendBaseMonitor
import com.alibaba.wireless.guess.cyberv2.monitor.IRecommendFullTrackMonitor
import com.alibaba.wireless.net.NetResult

object CyberTracker : IRecommendFullTrackMonitor {
    private val indexMonitor = IndexMonitor()
    /**
     * Null until the first trackRecRequestStart with isCacheOnly false, so fallback calls made
     * before that do nothing.
     */
    private var fallbackMonitor: RecommendBaseMonitor? = null
    private var pageName = ""
    private var sessionId = ""
    private var spmCode = ""
    private var category = ""

    fun setPageName(pageName: String) {
        this.pageName = pageName
        indexMonitor.setAppAbParams(pageName)
        fallbackMonitor?.setAppAbParams(pageName)
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
        indexMonitor.setPrerender(sessionId)
        fallbackMonitor?.setPrerender(sessionId)
    }

    fun setSpmCode(spmCode: String) {
        this.spmCode = spmCode
        indexMonitor.setScene(spmCode)
        fallbackMonitor?.setScene(spmCode)
    }

    fun setCategory(category: String) {
        this.category = category
        indexMonitor.setSpmc(category)
        fallbackMonitor?.setSpmc(category)
    }

    override fun trackComponentRefresh() {
        // The flag is read on every call, so if it changes between request start and end, the end
        // goes to a different monitor than the start.
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackComponentRefresh()
        } else {
            fallbackMonitor?.trackComponentRefresh()
        }
    }

    override fun trackFirstLoad() {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackFirstLoad()
        }
    }

    override fun trackInitPage() {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackInitPage()
        }
    }

    override fun trackReadCacheFinish(isSuccess: Int, cacheType: String) {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackReadCacheFinish(isSuccess, cacheType)
        }
    }

    override fun trackReadCacheStart() {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackReadCacheStart()
        }
    }

    override fun trackRecPrefetchStart() {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackRecPrefetchStart()
        }
    }

    override fun trackRecRequestEnd(requestParams: MutableMap<Any?, Any?>?, netResult: NetResult?) {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackRecRequestEnd(requestParams, netResult)
        } else {
            fallbackMonitor?.trackRecRequestEnd(requestParams, netResult)
        }
    }

    override fun trackRecRequestStart() {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackRecRequestStart()
        } else {
            // Replaces any earlier fallback, so trackRecRequestEnd and trackComponentRefresh
            // report through the monitor created by the latest start.
            fallbackMonitor = RecommendBaseMonitor().apply {
                setAppAbParams(pageName)
                setSpmc(category)
                setScene(spmCode)
                setPrerender(sessionId)
            }
            fallbackMonitor?.trackRecRequestStart()
        }
    }

    override fun trackReload() {
        if (indexMonitor.isCacheOnly) {
            indexMonitor.trackReload()
        }
    }

    /** This tracker, for callers that reach it as CyberTracker.instance. */
    val instance: CyberTracker
        get() = this

    /** The callers' names for the setters above. */
    fun setSpmc(spmc: String) = setCategory(spmc)

    fun setScene(scene: String) = setSpmCode(scene)

    fun setBucket(bucket: String) = setPageName(bucket)

    /**
     * Routes the state string into sessionId, and from there to setPrerender on both monitors.
     */
    fun updateViewHolderCacheState(state: String) = setSessionId(state)
}
