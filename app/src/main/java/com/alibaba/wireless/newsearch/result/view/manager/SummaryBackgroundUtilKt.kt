/*
 * Helpers for the summary background: one picks the background URL out of a lifecycle command, and
 * two shape alpha values used for scroll and progress fades.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import kotlin.math.pow

// Trimmed summary text for a start-or-replace command; other commands keep the current text.
fun extractSummary(text: String?, command: AiSummaryLifecycleCommand): String? = when (command) {
    is AiSummaryLifecycleCommand.StartOrReplace -> {
        // Returns null when the URL is missing or only whitespace.
        command.context.backgroundUrl?.trim()?.takeIf { it.isNotEmpty() }
    }
    AiSummaryLifecycleCommand.Start,
    AiSummaryLifecycleCommand.Stop -> text
}

/**
 * Example: 0.25 becomes 0.45. The result is not clamped, so any input above 0.8 gives more than 1.
 */
fun addBias(percentage: Float): Float = percentage + 0.2f

/**
 * Clamps progress to 0..1 and returns 1 - t^10. Progress 0 gives 1, 0.5 about 0.999, 0.9 about
 * 0.65 and 1 gives 0, so the value stays near 1 until late.
 */
fun easeOutDecay(progress: Float): Float {
    val t = progress.coerceIn(0f, 1f)
    val k = 10f
    return 1f - t.pow(k)
}
