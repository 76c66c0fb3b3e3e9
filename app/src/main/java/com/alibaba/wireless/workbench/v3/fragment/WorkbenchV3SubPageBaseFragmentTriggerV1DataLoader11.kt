/*
 * Finishes a successful first list load through runOnMain. It re-checks that the load is still
 * current and that there is a valid render target. It then tags the span, stores the protocol,
 * marks the list READY, scrolls to the top and ends the span. Each failed check ends the span with
 * its own error tag and returns before latestProtocol or the READY state is set.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3SubPageBaseFragment.ListLoadState
import com.taobao.analysis.v3.FalcoBusinessSpan
import tracing.FalcoSpanRecorder
import kotlin.jvm.internal.Ref

class WorkbenchV3SubPageBaseFragmentTriggerV1DataLoader11(
    private val generation: Long,
    private val fragment: WorkbenchV3SubPageBaseFragment,
    private val listLoadSpan: FalcoBusinessSpan?,
    private val result: LoadResult,
    private val listLoadSpanEnded: Ref.BooleanRef,
) : () -> Unit {

    private companion object {
        @Transient
        private var surgeon: ISurgeon? = null
    }

    override fun invoke() {
        // Patch hook: an installed patch may take over this body.
        val surgeon0 = surgeon
        val surgeon1 = "1"
        if (InstrumentAPI.support(surgeon0, surgeon1)) {
            surgeon0!!.`surgeon$dispatch`(surgeon1, arrayOf(this))
            return
        }
        // The generation can change between posting and running, so it is checked again. A stale
        // run ends with the cancelled tag and leaves listLoadState alone.
        if (generation != fragment.listLoadGeneration) {
            WorkbenchV3SubPageBaseFragment.endListLoadSpan(
                listLoadSpanEnded,
                fragment,
                listLoadSpan,
                "falco_error_LoadWorkbenchV3TabList_cancelled",
            )
            return
        }
        // A list already in READY, or a context with no cyberRoot, is treated as an invalid render
        // target. Either case resets the state to IDLE.
        if (fragment.listLoadState == ListLoadState.READY || fragment.cyberContext.cyberRoot == null) {
            fragment.listLoadState = ListLoadState.IDLE
            WorkbenchV3SubPageBaseFragment.endListLoadSpan(
                listLoadSpanEnded,
                fragment,
                listLoadSpan,
                "falco_error_LoadWorkbenchV3TabList_render_target_invalid",
            )
            return
        }

        FalcoSpanRecorder.setTag(
            listLoadSpan,
            "listComponentKey",
            fragment.primaryListComponentKey(),
        )
        // itemCount is the size of the component data's items array, as text. For example, 12
        // items gives "12". If the component, data or items is absent, the tag value is null.
        FalcoSpanRecorder.setTag(
            listLoadSpan,
            "itemCount",
            result.component?.data?.getJSONArray("items")?.size?.toString(),
        )
        // latestProtocol takes the cyber context's protocol at the moment this load completes,
        // before the state becomes READY.
        fragment.latestProtocol = fragment.cyberContext.protocol
        fragment.listLoadState = ListLoadState.READY
        fragment.toTopAfterListUpdated()
        // Unlike every failure path in this file, the span ends with an empty error string and the
        // extra true argument.
        WorkbenchV3SubPageBaseFragment.endListLoadSpan(
            listLoadSpanEnded,
            fragment,
            listLoadSpan,
            "",
            true,
        )
    }
}
