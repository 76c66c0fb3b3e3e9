package com.alibaba.wireless.newsearch.result.aisummary.parser

import aisummary.model.AiSummaryBody
import aisummary.model.AiSummaryHead
import aisummary.model.AiSummaryOptions
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryThinkingStage

/**
 * One business event of the AI summary stream, as parsed from a payload: cot, head, body,
 * options, finish or error.
 */
sealed interface AiSummaryStreamEvent {
    data class Cot(
        val text: String,
        val imageUrl: String,
        val thinkingStage: AiSummaryThinkingStage,
        val trackInfo: Map<String, Any?>,
    ) : AiSummaryStreamEvent

    data class Head(val content: AiSummaryHead) : AiSummaryStreamEvent

    data class Body(val content: AiSummaryBody) : AiSummaryStreamEvent

    data class Options(val options: AiSummaryOptions) : AiSummaryStreamEvent

    data class Finish(
        val success: Boolean,
        val trackInfo: Map<String, Any?>,
    ) : AiSummaryStreamEvent

    data class ErrorEvent(val trackInfo: Map<String, Any?>) : AiSummaryStreamEvent
}
