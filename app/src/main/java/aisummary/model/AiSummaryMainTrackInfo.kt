/*
 * Bundles two strings, both empty by default, so callers may omit either.
 */
package aisummary.model

data class AiSummaryMainTrackInfo(
    val spmd: String = "",
    val expoData: String = ""
)
