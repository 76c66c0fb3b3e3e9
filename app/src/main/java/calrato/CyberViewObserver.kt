/*
 * Cyber view lifecycle observer that reports template failures to PerformanceTracker. A render
 * result of FAIL or FAIL_NOT_READY is reported as dx_render_fail, and a download failure as
 * template_download_fail, each with the template's componentType. Nothing is reported when
 * cyberRoot or its context is null.
 */
package calrato

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker

class CyberViewObserver(cyberContext: CyberContext) : EmptyCyberViewLifecycle(cyberContext) {
    val cyberContext: CyberContext = cyberContext
    override fun onRenderTemplateFinished(template: Template?, state: ViewResultState?) {
        // Any other state, including null, is treated as success and not reported.
        if (state == ViewResultState.FAIL || state == ViewResultState.FAIL_NOT_READY) {
            val context = cyberContext.cyberRoot?.context
            if (context != null) {
                // An anonymous HashMap subclass fills the single entry in its init block;
                // componentType may be null when the template is null.
                PerformanceTracker.reportError(context, "dx_render_fail", object : HashMap<String, String?>() {
                    init {
                        put("componentType", template?.componentType)
                    }
                })
            }
        }
    }

    override fun onTemplateDownloadFailed(template: Template?) {
        val context = cyberContext.cyberRoot?.context
        if (context != null) {
            PerformanceTracker.reportError(context, "template_download_fail", object : HashMap<String, String?>() {
                init {
                    put("componentType", template?.componentType)
                }
            })
        }
    }

    override val name: String
        get() = "CalraToViewObserver"
}
