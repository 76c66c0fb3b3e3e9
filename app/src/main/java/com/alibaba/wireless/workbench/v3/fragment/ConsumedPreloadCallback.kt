/*
 * Handles the outcome of a tab's preload. A null protocol falls back to a network load. Otherwise
 * the protocol is tagged as preloaded, converted to the v2 form and rendered on the main thread.
 * Every exit path ends the tab-load span through endTabLoadSpan with the shared tabLoadSpanEnded
 * flag, either directly or through a callback handed to the fragment.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.wireless.cyber.model.PageProtocol
import com.taobao.analysis.v3.FalcoBusinessSpan
import tracing.FalcoSpanRecorder
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3SubPageBaseFragment.Companion.endTabLoadSpan
import java.util.HashMap
import kotlin.jvm.internal.Ref
import logging.AppLog

internal class ConsumedPreloadCallback(
    private val tabTag: String,
    private val fragment: WorkbenchV3SubPageBaseFragment,
    private val params: HashMap<String, String>,
    private val tabLoadSpan: FalcoBusinessSpan?,
    private val tabLoadSpanEnded: Ref.BooleanRef
) : (PageProtocol?) -> Unit {
    override fun invoke(preloaded: PageProtocol?) {
        if (preloaded == null) {
            AppLog.warnText("WorkbenchV3SubPageBase", "$tabTag preload failed, fallback to network")
            // The span-ending callback is passed along so the network path closes this same span
            // with the same flag.
            fragment.loadFromNetwork(params, tabLoadSpan, { reason ->
                endTabLoadSpan(tabLoadSpanEnded, tabLoadSpan, reason)
            }, tabTag)
            return
        }
        FalcoSpanRecorder.setTag(tabLoadSpan, "dataSource", "preload")
        val cyber2Protocol = fragment.convertCyber1Protocol(preloaded)
        if (cyber2Protocol == null) {
            FalcoSpanRecorder.setTag(tabLoadSpan, "errorMsgDetail", "preload convert failed")
            endTabLoadSpan(tabLoadSpanEnded, tabLoadSpan, "falco_error_LoadWorkbenchV3Tab_preload_convert_failed")
            return
        }
        fragment.runOnMain {
            // Read before onPageProtocolLoaded runs, so it records whether a root existed before
            // this protocol was applied.
            val placeholderRoot = fragment.cyberContext.cyberRoot == null
            fragment.onPageProtocolLoaded(preloaded, cyber2Protocol)
            fragment.renderCyberV2Protocol(cyber2Protocol, placeholderRoot, tabLoadSpan, { reason: String ->
                endTabLoadSpan(tabLoadSpanEnded, tabLoadSpan, reason)
            })
        }
    }
}
