/*
 * Options come in two variants, Diverge and Focus. Both expose a position, display text, an
 * optional action and a tracking map.
 */
package com.alibaba.wireless.newsearch.result.aisummary.model

sealed interface AiSummaryOption {
    val position: Int
    val text: String
    /**
     * The action is nullable, so an option may carry no Replace or Append action at all.
     */
    val action: AiSummaryAction?
    val trackInfo: Map<String, Any?>

    data class Diverge(
        override val position: Int,
        val selectedImageUrl: String,
        val unselectedImageUrl: String,
        override val text: String,
        override val action: AiSummaryAction?,
        override val trackInfo: Map<String, Any?>,
    ) : AiSummaryOption {
        // Fills both image URLs with fixed file names and an empty trackInfo, which data-class
        // equality then compares like any other field.
        constructor(
            position: Int,
            text: String,
            action: AiSummaryAction?,
        ) : this(
            position = position,
            selectedImageUrl = "selected.png",
            unselectedImageUrl = "unselected.png",
            text = text,
            action = action,
            trackInfo = emptyMap(),
        )
    }

    /**
     * Unlike Diverge, Focus has one imageUrl and no shorthand constructor.
     */
    data class Focus(
        override val position: Int,
        val imageUrl: String,
        override val text: String,
        override val action: AiSummaryAction?,
        override val trackInfo: Map<String, Any?>,
    ) : AiSummaryOption
}
