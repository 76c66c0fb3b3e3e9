/*
 * Models the three states of an AI summary card; each shares one card context, so code that
 * handles the sealed type can match all cases exhaustively.
 */
package com.alibaba.wireless.newsearch.result.aisummary.model

import aisummary.model.AiSummaryBody
import aisummary.model.AiSummaryCardContext
import aisummary.model.AiSummaryHead
import aisummary.model.AiSummaryOptions

internal sealed interface AiSummaryUiState {

    val context: AiSummaryCardContext

    /**
     * Text and imageUrl default from the context's initial state, so a Thinking built from context
     * alone shows that title and image.
     */
    data class Thinking(
        override val context: AiSummaryCardContext,
        val text: String = context.initialState.title,
        val imageUrl: String = context.initialState.imageUrl,
        val stage: AiSummaryThinkingStage = AiSummaryThinkingStage.DEEP_THINKING,
        val trackInfo: Map<String, Any> = emptyMap(),
    ) : AiSummaryUiState

    /**
     * Only head is required; body and options start null until supplied.
     */
    data class Content(
        override val context: AiSummaryCardContext,
        val head: AiSummaryHead,
        val body: AiSummaryBody? = null,
        val options: AiSummaryOptions? = null,
        val transportFinished: Boolean = false,
        val finishTrackInfo: Map<String, Any> = emptyMap(),
        val animateBody: Boolean = true,
    ) : AiSummaryUiState

    data class Failure(
        override val context: AiSummaryCardContext,
        val trackInfo: Map<String, Any>,
    ) : AiSummaryUiState
}
