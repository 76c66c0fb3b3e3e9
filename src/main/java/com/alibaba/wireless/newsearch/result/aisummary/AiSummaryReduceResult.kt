package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState

/**
 * Result of one reduce step; State is an interim frame, Completed and Failed are terminal, Invalid
 * leaves the reducer unchanged.
 */
sealed interface AiSummaryReduceResult {
    data class State(val value: AiSummaryUiState) : AiSummaryReduceResult

    data class Completed(val value: AiSummaryUiState.Content) : AiSummaryReduceResult

    data class Failed(val value: AiSummaryUiState.Failure) : AiSummaryReduceResult

    data class Invalid(val reason: String) : AiSummaryReduceResult
}
