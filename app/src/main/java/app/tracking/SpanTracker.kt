package app.tracking

import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.taobao.analysis.v3.FalcoBusinessSpan

/**
 * Spans of the home recommendation list's first load, under the home page business span.
 */
object SpanTracker {

    /**
     * The span of loading the list (cache, then bundled asset); null when tracing is off.
     */
    fun createListSpan(): FalcoBusinessSpan? {
        val span = FalcoTraceHelper.getHomePageBusinessSpan(null)
        span?.setOperationName("LoadRecList")
        return span
    }

    /**
     * The span of loading the list from the bundled asset file.
     */
    fun createAssetSpan(): FalcoBusinessSpan? {
        val span = FalcoTraceHelper.getHomePageBusinessSpan(null)
        span?.setOperationName("LoadRecListFromAsset")
        return span
    }

    /**
     * Ends the span as succeeded.
     */
    fun finishSpan(span: FalcoBusinessSpan?) {
        FalcoTraceHelper.traceSpanEnd(span, "")
    }

    /**
     * Ends the span as failed; its "loadSource" tag, set by the caller, is the error message.
     */
    fun failSpan(span: FalcoBusinessSpan?) {
        val reason = span?.tags()?.get("loadSource")?.toString()
        FalcoTraceHelper.traceSpanEnd(span, if (reason.isNullOrEmpty()) "LoadRecListFromAsset_failed" else reason)
    }
}
