/*
 * Pairs an image URL with a title as one immutable value.
 */
package aisummary.model

data class AiSummaryInitialState(
    val imageUrl: String,
    val title: String
)
