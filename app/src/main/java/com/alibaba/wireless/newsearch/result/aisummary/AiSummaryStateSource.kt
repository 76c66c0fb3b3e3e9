/*
 * Defines a single-method source that turns a start-or-replace command into a flow of UI states.
 * The empty source returns emptyFlow, which emits nothing and completes at once.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal fun interface AiSummaryStateSource {
    fun stream(command: AiSummaryLifecycleCommand.StartOrReplace): Flow<AiSummaryUiState>

    object EmptyStateSource : AiSummaryStateSource {
        override fun stream(command: AiSummaryLifecycleCommand.StartOrReplace): Flow<AiSummaryUiState> = emptyFlow()
    }
}
