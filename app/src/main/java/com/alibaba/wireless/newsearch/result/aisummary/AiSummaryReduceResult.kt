/*
 * Lists the possible outcomes of folding one stream event: a state to show, a finished content
 * state, a failure state, an invalid event with its reason, or nothing.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState

internal sealed interface AiSummaryReduceResult {
    data class State(val state: AiSummaryUiState) : AiSummaryReduceResult

    data class Completed(val state: AiSummaryUiState.Content) : AiSummaryReduceResult

    data class Failed(val state: AiSummaryUiState.Failure) : AiSummaryReduceResult

    data class Invalid(val reason: String) : AiSummaryReduceResult

    object Ignored : AiSummaryReduceResult
}
