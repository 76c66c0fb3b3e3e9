/*
 * Holds rendered markdown and its unit ranges, each with an optional action position.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.text.Spanned

internal data class AiSummaryMarkdownPresentationPlan(
    val markdown: Spanned,
    val units: List<Unit>,
) {
    data class Unit(
        val range: IntRange,
        val actionPosition: Int?,
    )
}
