/*
 * Receives the result of the first list load and decides how the load ends. A stale generation, an
 * unexpected mode and a failed request each end the list load span with their own error tag and
 * stop. A successful first load is posted through runOnMain as a
 * WorkbenchV3SubPageBaseFragmentTriggerV1DataLoader11, which gets the same span and
 * listLoadSpanEnded flag, so the span is ended in that task rather than here on the success path.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.dataloader.LoadResultType
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3SubPageBaseFragment.ListLoadState
import com.taobao.analysis.v3.FalcoBusinessSpan
import kotlin.jvm.internal.Ref

class WorkbenchV3SubPageBaseFragmentTriggerV1DataLoader1(
    private val generation: Long,
    private val fragment: WorkbenchV3SubPageBaseFragment,
    private val listLoadSpanEnded: Ref.BooleanRef,
    private val listLoadSpan: FalcoBusinessSpan?,
) : (LoadResult) -> Unit {

    private companion object {
        @Transient
        private var surgeon: ISurgeon? = null
    }

    override fun invoke(result: LoadResult) {
        // Patch hook: an installed patch may take over this body.
        val surgeon0 = surgeon
        val surgeon1 = "1"
        if (InstrumentAPI.support(surgeon0, surgeon1)) {
            surgeon0!!.`surgeon$dispatch`(surgeon1, arrayOf(this, result))
            return
        }
        // This is checked first. If another load started after this one, the fragment's generation
        // has moved on, so the result is dropped with the cancelled tag without touching
        // listLoadState.
        if (generation != fragment.listLoadGeneration) {
            WorkbenchV3SubPageBaseFragment.endListLoadSpan(
                listLoadSpanEnded,
                fragment,
                listLoadSpan,
                "falco_error_LoadWorkbenchV3TabList_cancelled",
            )
            return
        }
        // Only FIRST_LOAD results are handled here. Any other mode ends the span with the
        // unexpected-mode tag and leaves the load state as it is.
        if (result.mode != LoadMode.FIRST_LOAD) {
            WorkbenchV3SubPageBaseFragment.endListLoadSpan(
                listLoadSpanEnded,
                fragment,
                listLoadSpan,
                "falco_error_LoadWorkbenchV3TabList_unexpected_mode",
            )
            return
        }
        // The generation is passed along because the posted task checks it again. A newer load may
        // start between this check and the task running.
        if (result.result == LoadResultType.SUCCEED) {
            fragment.runOnMain(
                WorkbenchV3SubPageBaseFragmentTriggerV1DataLoader11(
                    generation,
                    fragment,
                    listLoadSpan,
                    result,
                    listLoadSpanEnded,
                )
            )
        } else {
            // A failed request resets the load state to IDLE before the span is ended with the
            // request-failed tag.
            fragment.listLoadState = ListLoadState.IDLE
            WorkbenchV3SubPageBaseFragment.endListLoadSpan(
                listLoadSpanEnded,
                fragment,
                listLoadSpan,
                "falco_error_LoadWorkbenchV3TabList_request_failed",
            )
        }
    }
}
