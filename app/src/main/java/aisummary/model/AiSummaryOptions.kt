/*
 * Wraps a list of AiSummaryOption items; an omitted list becomes empty.
 */
package aisummary.model

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

data class AiSummaryOptions(
    val items: List<AiSummaryOption> = emptyList()
)
