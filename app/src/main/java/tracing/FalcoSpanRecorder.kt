package tracing

import android.view.View
import android.view.ViewTreeObserver
import com.alibaba.wireless.net.NetResult
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.analysis.v3.FalcoGlobalTracer

/**
 * Tags and ends the trace spans of the workbench page loads. Every call takes a span that may be
 * null (tracing off) and then does nothing; null tag values are left out.
 */
object FalcoSpanRecorder {
    private const val MODULE = "workbench"

    fun setTag(span: FalcoBusinessSpan?, key: String, value: String?) {
        if (value != null) {
            span?.setTag(key, value)
        }
    }

    fun setSpanTag(span: FalcoBusinessSpan?, key: String, value: String?) {
        setTag(span, key, value)
    }

    /** Tags the span with the response code, the api result and, on failure, the error. */
    fun attachResult(span: FalcoBusinessSpan?, result: NetResult?) {
        if (span == null) {
            return
        }
        if (result == null) {
            setTag(span, "result", "null")
            return
        }
        setTag(span, "responseCode", result.responseCode.toString())
        setTag(span, "apiSuccess", result.isApiSuccess.toString())
        if (!result.isApiSuccess) {
            setTag(span, "errorCode", result.errCode)
            setTag(span, "errorMsg", result.errDescription)
        }
    }

    /** Starts the span of loading the next page of a tab, tagged with the tab. */
    fun startLoadMoreSpan(tabPosition: Int, tabType: String?, tabTitle: String?): FalcoBusinessSpan? {
        val span = FalcoGlobalTracer.get()?.buildSpan(MODULE, "loadMore")?.start() as? FalcoBusinessSpan
        setTag(span, "tabPosition", tabPosition.toString())
        setTag(span, "tabType", tabType)
        setTag(span, "tabTitle", tabTitle)
        return span
    }

    fun finishSpanWithError(span: FalcoBusinessSpan?, errorCode: String) {
        setTag(span, "errorCode", errorCode)
        span?.finish("failed")
    }

    /** Ends the span as succeeded when root next draws, that is once the loaded page is shown. */
    fun traceSpanEndOnNextPreDraw(root: View?, span: FalcoBusinessSpan?) {
        if (span == null) {
            return
        }
        if (root == null) {
            span.finish("succeed")
            return
        }
        root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                root.viewTreeObserver.removeOnPreDrawListener(this)
                span.finish("succeed")
                return true
            }
        })
    }
}
