/*
 * Pairs markdown text with Int-keyed actions and Int-keyed track maps, which default to empty.
 */
package aisummary.model

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction

data class AiSummaryBody(
    val markdown: String,
    val actions: Map<Int, AiSummaryAction>,
    val trackInfo: Map<Int, Map<String, Any?>> = emptyMap(),
)
