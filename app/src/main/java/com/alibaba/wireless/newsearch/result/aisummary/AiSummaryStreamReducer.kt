/*
 * Turns parsed stream events into reduce results by tracking the current section in a mutable
 * phase and storing the head, body and options seen so far. Each content state is rebuilt from
 * those stored fields, so later states carry everything that earlier events delivered. An event
 * that breaks the order returns Invalid and leaves the phase and fields untouched. Once the phase
 * is finished, every further event is Invalid, so an instance cannot be reused for a second
 * stream.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import aisummary.model.AiSummaryBody
import aisummary.model.AiSummaryCardContext
import aisummary.model.AiSummaryHead
import aisummary.model.AiSummaryOptions
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.aisummary.parser.AiSummaryStreamEvent

/**
 * Folds stream events into UI states; events are expected in the order
 * cot, head, body, options, finish. Anything else yields an invalid result.
 */
internal class AiSummaryStreamReducer(
    private val context: AiSummaryCardContext,
) {
    /**
     * Starts in THINKING, which accepts any number of Cot events. The phase only moves forward and
     * ends at FINISHED.
     */
    private var phase: Phase = Phase.THINKING
    private var head: AiSummaryHead? = null
    /**
     * Body and options stay null until their events arrive. Options can still be null when a
     * successful finish comes straight from BODY.
     */
    private var body: AiSummaryBody? = null
    private var options: AiSummaryOptions? = null

    fun reduce(event: AiSummaryStreamEvent): AiSummaryReduceResult =
        when (event) {
            is AiSummaryStreamEvent.Cot -> {
                // Cot changes no stored field, so repeated Cot events before the head each yield a
                // fresh Thinking state.
                if (phase != Phase.THINKING) {
                    invalidResult("cot after head")
                } else {
                    stateResult(
                        AiSummaryUiState.Thinking(
                            context = context,
                            text = event.text,
                            imageUrl = event.imageUrl,
                            stage = event.thinkingStage,
                            trackInfo = event.trackInfo.withoutNulls(),
                        )
                    )
                }
            }

            is AiSummaryStreamEvent.Head -> {
                if (phase != Phase.THINKING) {
                    invalidResult("head is duplicated or out of order")
                } else {
                    phase = Phase.HEAD
                    head = event.content
                    stateResult(emptyState())
                }
            }

            is AiSummaryStreamEvent.Body -> {
                if (phase != Phase.HEAD) {
                    invalidResult("body is duplicated or out of order")
                } else {
                    phase = Phase.BODY
                    body = event.content
                    stateResult(emptyState())
                }
            }

            is AiSummaryStreamEvent.Options -> {
                if (phase != Phase.BODY) {
                    invalidResult("options is duplicated or out of order")
                } else {
                    phase = Phase.OPTIONS
                    options = event.options
                    stateResult(emptyState())
                }
            }

            is AiSummaryStreamEvent.Finish -> {
                // A failed finish is accepted in any phase before FINISHED, even before the head,
                // because the failure state is built without any content.
                if (!event.success) {
                    if (phase == Phase.FINISHED) {
                        invalidResult("finish is duplicated")
                    } else {
                        phase = Phase.FINISHED
                        failedResult(event.trackInfo)
                    }
                } else {
                    // A successful finish needs at least a body. Head, Body, Finish(success) gives
                    // Completed with null options. Head, Finish(success) gives Invalid, and the
                    // phase stays HEAD.
                    if ((phase == Phase.BODY || phase == Phase.OPTIONS).not()) {
                        invalidResult("finish before body or duplicated finish")
                    } else {
                        phase = Phase.FINISHED
                        AiSummaryReduceResult.Completed(buildState(event.trackInfo, finished = true))
                    }
                }
            }

            is AiSummaryStreamEvent.ErrorEvent -> {
                // An error ends the stream from any earlier phase, like a failed finish. Only a
                // second terminal event is rejected.
                if (phase == Phase.FINISHED) {
                    invalidResult("error after stream finished")
                } else {
                    phase = Phase.FINISHED
                    failedResult(event.trackInfo)
                }
            }
        }

    /**
     * The state still carries the current head, body and options. Only the finish track info is
     * empty, and transportFinished is false.
     */
    private fun emptyState(): AiSummaryUiState.Content = buildState(emptyMap(), finished = false)

    /**
     * Reached only after a Head event has set head. An earlier call would make requireNotNull
     * throw IllegalArgumentException.
     */
    private fun buildState(
        fields: Map<String, Any?>,
        finished: Boolean,
    ): AiSummaryUiState.Content =
        AiSummaryUiState.Content(
            context = context,
            head = requireNotNull(head),
            body = body,
            options = options,
            transportFinished = finished,
            finishTrackInfo = fields.withoutNulls(),
        )

    /**
     * The stored head, body and options are dropped. Only the context and the non-null track
     * entries are kept.
     */
    private fun failedResult(fields: Map<String, Any?>): AiSummaryReduceResult =
        AiSummaryReduceResult.Failed(
            AiSummaryUiState.Failure(
                context = context,
                trackInfo = fields.withoutNulls(),
            )
        )

    private fun invalidResult(reason: String): AiSummaryReduceResult = AiSummaryReduceResult.Invalid(reason)

    private fun stateResult(state: AiSummaryUiState): AiSummaryReduceResult = AiSummaryReduceResult.State(state)

    /** The UI states keep only the track entries that have a value. */
    private fun Map<String, Any?>.withoutNulls(): Map<String, Any> =
        buildMap { this@withoutNulls.forEach { (key, value) -> if (value != null) put(key, value) } }

    private enum class Phase {
        THINKING,
        HEAD,
        BODY,
        OPTIONS,
        FINISHED,
    }
}
