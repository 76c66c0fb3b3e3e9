/*
 * Handles the result of a first-load list refresh. If the result belongs to the fragment's current
 * load generation and succeeded, it is handed to a RefreshListCallback posted through runOnMain.
 * If it belongs to the current generation but did not succeed, the load state is reset and the
 * refresh span is ended with a failure tag. The listRefreshSpanEnded flag and the span are passed
 * on to the posted callback, so both paths share the same span and flag.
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

class WorkbenchV3SubPageBaseFragmentRefresh1(
    private val generation: Long,
    private val fragment: WorkbenchV3SubPageBaseFragment,
    private val listRefreshSpan: FalcoBusinessSpan?,
    private val listRefreshSpanEnded: Ref.BooleanRef,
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
        // The generation comparison drops results from a load that a newer load has replaced. Such
        // results, and results with any mode other than FIRST_LOAD, match neither branch and leave
        // the span and the load state untouched.
        if (
            generation == fragment.listLoadGeneration
            && result.mode == LoadMode.FIRST_LOAD
            && result.result == LoadResultType.SUCCEED
        ) {
            fragment.runOnMain(
                RefreshListCallback(
                    generation,
                    fragment,
                    listRefreshSpan,
                    result,
                    listRefreshSpanEnded,
                )
            )
        } else if (
            generation == fragment.listLoadGeneration
            && result.mode == LoadMode.FIRST_LOAD
        ) {
            // On a failed first load, the state returns to IDLE before the span is ended with the
            // refresh-failed tag.
            fragment.listLoadState = ListLoadState.IDLE
            WorkbenchV3SubPageBaseFragment.endListRefreshSpan(
                listRefreshSpanEnded,
                fragment,
                listRefreshSpan,
                "falco_error_LoadWorkbenchV3TabList_refresh_failed",
            )
        }
    }
}
