/*
 * Maps a marker setting string to a link marker style.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal enum class AiSummaryLinkMarkerStyle {
    SPARKLE,
    CURVED_ARROW,
    ;

    companion object {
        fun parse(value: String?): AiSummaryLinkMarkerStyle {
            // The value is trimmed and lowercased first, so " MARKER=Sparkle " gives SPARKLE.
            // Null, empty and unknown values fall back to CURVED_ARROW.
            return when (value?.trim()?.lowercase()) {
                "marker=sparkle" -> SPARKLE
                "marker=curved_arrow" -> CURVED_ARROW
                else -> CURVED_ARROW
            }
        }
    }
}
