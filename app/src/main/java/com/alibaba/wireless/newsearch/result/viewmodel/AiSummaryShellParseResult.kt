/*
 * Parse outcome for the main shell: Unparsed, Parsed holding the value, or Invalid carrying a
 * reason string.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import app.aisummary.AiSummaryMainShell

internal sealed interface AiSummaryShellParseResult {
    object Unparsed : AiSummaryShellParseResult
    data class Parsed(val value: AiSummaryMainShell) : AiSummaryShellParseResult
    data class Invalid(val reason: String) : AiSummaryShellParseResult
}
