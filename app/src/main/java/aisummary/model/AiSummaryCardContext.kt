/*
 * Groups the values one summary card carries; backgroundUrl is the only field that may be null.
 */
package aisummary.model

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType

data class AiSummaryCardContext(
    val protocolVersion: String,
    val cardType: AiSummaryCardType,
    val initialState: AiSummaryInitialState,
    val failureState: AiSummaryFailureState,
    val mainTrackInfo: AiSummaryMainTrackInfo,
    val backgroundUrl: String?,
)
