/*
 * A sealed outcome of parsing one event, so an exhaustive when must handle Parsed, Skipped and
 * Invalid.
 */
package com.alibaba.wireless.newsearch.result.aisummary.parser

sealed interface AiSummaryEventParseResult {
    data class Parsed(
        val event: AiSummaryStreamEvent,
    ) : AiSummaryEventParseResult

    /**
     * A singleton with no fields; unlike Invalid, it carries no reason.
     */
    object Skipped : AiSummaryEventParseResult

    data class Invalid(
        val reason: String,
    ) : AiSummaryEventParseResult
}
