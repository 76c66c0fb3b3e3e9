/*
 * Finishes a list refresh once its data has arrived. It drops stale results; otherwise it records
 * list details on the span, stores the protocol, marks the list READY, saves the cache and scrolls
 * to the top.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.taobao.analysis.v3.FalcoBusinessSpan
import tracing.FalcoSpanRecorder
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3SubPageBaseFragment.Companion.endListRefreshSpan
import kotlin.jvm.internal.Ref

class RefreshListCallback(
    private val generation: Long,
    private val fragment: WorkbenchV3SubPageBaseFragment,
    private val listRefreshSpan: FalcoBusinessSpan?,
    private val result: LoadResult,
    private val listRefreshSpanEnded: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        // Stale check: a callback built with generation 3 is cancelled if the fragment has since
        // moved to generation 4, or if the root is gone.
        if (generation != fragment.listLoadGeneration || fragment.cyberContext.cyberRoot == null) {
            endListRefreshSpan(listRefreshSpanEnded, fragment, listRefreshSpan, "falco_error_LoadWorkbenchV3TabList_refresh_cancelled")
            return
        }
        FalcoSpanRecorder.setTag(listRefreshSpan, "listComponentKey", fragment.primaryListComponentKey())
        FalcoSpanRecorder.setTag(listRefreshSpan, "itemCount", result.component?.data?.getJSONArray("items")?.size?.toString())
        fragment.latestProtocol = fragment.cyberContext.protocol
        fragment.listLoadState = WorkbenchV3SubPageBaseFragment.ListLoadState.READY
        fragment.saveSubPageCache()
        fragment.toTopAfterListUpdated()
        // Ends the span with an empty reason and a true flag, unlike the cancelled path above.
        endListRefreshSpan(listRefreshSpanEnded, fragment, listRefreshSpan, "", true)
    }
}
