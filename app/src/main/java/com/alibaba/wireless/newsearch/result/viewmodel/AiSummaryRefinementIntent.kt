/*
 * Three refinement requests: add one cpv modifier, replace all cpv infos, or swap in a new
 * keyword.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import aisummary.model.AiSummaryCpvInfo

sealed interface AiSummaryRefinementIntent {
    data class AddModifier(val info: AiSummaryCpvInfo) : AiSummaryRefinementIntent
    data class ReplaceCpvInfos(val infos: List<AiSummaryCpvInfo>) : AiSummaryRefinementIntent
    data class ReplaceKeyword(val replaceKeyword: String) : AiSummaryRefinementIntent
}
