/*
 * Sealed set of two actions: Replace carries a keyword string, and Append carries an
 * AiSummaryCpvInfo.
 */
package com.alibaba.wireless.newsearch.result.aisummary.model

import aisummary.model.AiSummaryCpvInfo

sealed interface AiSummaryAction {
    data class Replace(
        val replaceKeyword: String,
    ) : AiSummaryAction

    data class Append(
        val info: AiSummaryCpvInfo,
    ) : AiSummaryAction
}
