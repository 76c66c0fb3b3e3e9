package falco

import android.view.View
import android.view.ViewTreeObserver
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.analysis.v3.FalcoGlobalTracer

/**
 * Starts, tags and ends the trace spans of the workbench page (page load and its render) and of
 * its tabs (tab load and list load or refresh). Every call takes a span that may be null (tracing
 * off) and then does nothing; null tag values are left out. A span ends with "succeed" or with the
 * error it is given.
 */
object FalcoSpanRecorder {
    private const val MODULE = "workbench"
    private const val SUCCEED = "succeed"

    private fun start(scene: String, parent: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        val builder = FalcoGlobalTracer.get()?.buildSpan(MODULE, scene) ?: return null
        if (parent != null) {
            builder.asChildOf(parent)
        }
        return builder.start() as? FalcoBusinessSpan
    }

    private fun tag(span: FalcoBusinessSpan?, key: String, value: String?) {
        if (value != null) {
            span?.setTag(key, value)
        }
    }

    /** Starts the page load span; hasProtocol tells whether a protocol was already shown. */
    fun startPageLoad(hasProtocol: Boolean): FalcoBusinessSpan? {
        val span = start("loadPage")
        tag(span, "hasProtocol", hasProtocol.toString())
        return span
    }

    fun finishPageLoad(span: FalcoBusinessSpan?, msg: String) {
        span?.finish(msg)
    }

    /** Ends the span as failed with the error. */
    fun markError(span: FalcoBusinessSpan?, errorMsg: String) {
        tag(span, "errorCode", errorMsg)
        span?.finish(errorMsg)
    }

    fun tagError(span: FalcoBusinessSpan?, key: String, value: String?) {
        tag(span, key, value)
    }

    /** Starts the render span under the page load span: building the root or updating it. */
    fun recordRender(pageSpan: FalcoBusinessSpan, needCreate: Boolean, componentCount: Int): FalcoBusinessSpan? {
        val span = start("render", pageSpan)
        tag(span, "renderType", if (needCreate) "create" else "update")
        tag(span, "componentCount", componentCount.toString())
        return span
    }

    /** Ends the render span when the view next draws, then hands "succeed" to onEnd. */
    fun updateRender(view: View?, span: FalcoBusinessSpan?, onEnd: (String) -> Unit) {
        endSpanOnNextPreDraw(view, span, onEnd)
    }

    /** Tags a tab's span with the tab and the kind of render; returns the same span. */
    fun updateSpan(span: FalcoBusinessSpan, tabType: String?, tabTitle: String?, tabPosition: Int,
                   isFirstRender: Boolean): FalcoBusinessSpan {
        tag(span, "tabType", tabType)
        tag(span, "tabTitle", tabTitle)
        tag(span, "tabPosition", tabPosition.toString())
        tag(span, "renderType", if (isFirstRender) "create" else "update")
        return span
    }

    /**
     * Ends the span as succeeded when root next draws, that is once what was loaded is shown (at
     * once without a view), then hands "succeed" to onEnd.
     */
    fun endSpanOnNextPreDraw(root: View?, span: FalcoBusinessSpan?, onEnd: ((String) -> Unit)? = null) {
        if (root == null) {
            span?.finish(SUCCEED)
            onEnd?.invoke(SUCCEED)
            return
        }
        root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                root.viewTreeObserver.removeOnPreDrawListener(this)
                span?.finish(SUCCEED)
                onEnd?.invoke(SUCCEED)
                return true
            }
        })
    }

    /** Starts the span of a tab's list load, or of its refresh. */
    fun startListSpan(tabPosition: Int, isRefresh: Boolean, tabType: String?, tabTitle: String?): FalcoBusinessSpan? {
        val span = start(if (isRefresh) "refreshList" else "loadList")
        tag(span, "tabPosition", tabPosition.toString())
        tag(span, "tabType", tabType)
        tag(span, "tabTitle", tabTitle)
        return span
    }

    /** Starts the span of a tab's page load; none when the load is not to be reported. */
    fun startLoadSpan(tabPosition: Int, avoidReport: Boolean, tabType: String?, tabTitle: String?): FalcoBusinessSpan? {
        if (avoidReport) {
            return null
        }
        val span = start("loadTab")
        tag(span, "tabPosition", tabPosition.toString())
        tag(span, "tabType", tabType)
        tag(span, "tabTitle", tabTitle)
        return span
    }

    /** Ends a tab load span: succeeded without an error, failed with it otherwise. */
    fun endLoadSpan(span: FalcoBusinessSpan?, errorMsg: String?) {
        end(span, errorMsg)
    }

    fun endListSpan(span: FalcoBusinessSpan?, errorMsg: String?) {
        end(span, errorMsg)
    }

    private fun end(span: FalcoBusinessSpan?, errorMsg: String?) {
        if (errorMsg == null) {
            span?.finish(SUCCEED)
        } else {
            markError(span, errorMsg)
        }
    }
}
